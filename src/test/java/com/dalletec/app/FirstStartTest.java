package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dalletec.app.activity.SecretDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void firstStartAgreesGoesThroughTheGuideToTheTabs() {
		SplashActivity splash = Host.open(SplashActivity.class, new Intent());
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy instanceof SecretDialog);
		assertTrue(privacy.isShowing());
		privacy.findViewById(R.id.yes).performClick();
		Host.until("the splash to end", splash::isFinishing);

		Activity guide = Host.next(splash);
		assertTrue(guide instanceof GuideActivity);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		guide.findViewById(R.id.btn_enterApp).performClick();

		MainActivity main = (MainActivity) Host.next(guide);
		assertEquals(3, ((RadioGroup) main.findViewById(R.id.bottom_layout)).getChildCount());
		ListView news = main.findViewById(R.id.xlistview1);
		Host.until("the seeded news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 2);
	}
}
