/*
 * Checks the app's start sequence under Robolectric against the stub server. On a first start this
 * covers the terms dialog, the start image with its skip button, the guide and the main tabs; a
 * later start must go straight to the tabs. Tests that need other server settings change them
 * through post, which sends a form to the stub's admin page. Each such test restores the setting
 * in a finally block, so the shared server is back as the other tests expect. The update tests
 * find dialogs by class through shown, and the last test checks how a saved member's token is
 * judged at start.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalletec.app.activity.PrivacyAgreementNewActivity;
import com.dalletec.app.activity.SdkInitService;
import com.dalletec.app.activity.SecretDialog;
import com.dalletec.app.activity.UseragreementActivity;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;
import com.dalletec.app.widget.DownloadDialog;
import com.dalletec.app.widget.UpdateDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void firstStartShowsTermsStartImageGuideThenTabsAndLaterStartsGoStraightToTheTabs() {
		SplashActivity splash = Host.open(SplashActivity.class, new Intent());
		// On a first start the splash shows a SecretDialog. Accepting it starts SdkInitService
		// before the start image appears.
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy instanceof SecretDialog);
		assertTrue(privacy.isShowing());
		privacy.findViewById(R.id.yes).performClick();
		assertEquals(SdkInitService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		View skip = splash.findViewById(R.id.btn_tiaoguo);
		// The skip button becomes visible only once the start image is shown, so the test waits
		// for it before tapping.
		Host.until("the start image", () -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		Host.until("the splash to end", splash::isFinishing);

		Activity guide = Host.next(splash);
		assertTrue(guide instanceof GuideActivity);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		guide.findViewById(R.id.btn_enterApp).performClick();

		MainActivity main = (MainActivity) Host.next(guide);
		// The main screen must have three bottom tabs, and its news list must hold more than two
		// items from the stub's data.
		assertEquals(3, ((RadioGroup) main.findViewById(R.id.bottom_layout)).getChildCount());
		ListView news = main.findViewById(R.id.xlistview1);
		Host.until("the seeded news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 2);

		// The latest dialog is remembered so the later start can be shown to open no new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		SplashActivity again = Host.open(SplashActivity.class, new Intent());
		// With the terms accepted and the guide seen, a second splash finishes at once and starts
		// MainActivity directly, with no terms dialog in between.
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowDialog.getLatestDialog() == shown);
	}

	@Test
	public void theTermsLinksOpenTheAgreements() {
		SplashActivity splash = Host.open(SplashActivity.class, new Intent());
		TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.zc);
		// The clickable spans in the terms text are taken in order: the first opens the user
		// agreement, the second the privacy policy.
		ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
		links[0].onClick(terms);
		assertTrue(Host.next(splash) instanceof UseragreementActivity);
		links[1].onClick(terms);
		assertTrue(Host.next(splash) instanceof PrivacyAgreementNewActivity);
	}

	@Test
	public void withoutAStartImageTheSplashGoesOnAtOnce() throws Exception {
		// is_show=0 turns the start image off for this test. The finally restores is_show=1 with
		// version 2 so later tests see the image again.
		post("startitem", "is_show=0&version=3");
		try {
			SplashActivity splash = Host.open(SplashActivity.class, new Intent());
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			Host.until("the splash to end", splash::isFinishing);
			// With no start image the skip button never becomes visible, and the splash goes
			// straight on to the guide.
			assertFalse(splash.findViewById(R.id.btn_tiaoguo).getVisibility() == View.VISIBLE);
			assertTrue(Host.next(splash) instanceof GuideActivity);
		} finally {
			post("startitem", "is_show=1&version=2");
		}
	}

	@Test
	public void aNewerForcedVersionIsOfferedWithoutCloseAndItsApkDownloadedAndInstalled() throws Exception {
		// Adds version 2 with is_update=1, a forced update, so the update dialog's cancel icon
		// must be INVISIBLE. The finally deletes the version again.
		post("addversion", "version=2&version_num=2.0.0&version_des=" + java.net.URLEncoder.encode("修复问题", "UTF-8") + "&is_update=1");
		try {
			MainActivity main = Host.open(MainActivity.class, new Intent());
			Dialog offer = shown(UpdateDialog.class);
			assertEquals("修复问题", ((TextView) offer.findViewById(R.id.tv_updatecontent)).getText().toString());
			assertEquals(View.INVISIBLE, offer.findViewById(R.id.img_updatecancel).getVisibility());
			// Marking external storage as mounted lets the download go to the external storage
			// directory, where learnhub.apk is expected.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			offer.findViewById(R.id.btn_confirm).performClick();
			DownloadDialog download = (DownloadDialog) shown(DownloadDialog.class);
			assertTrue(download.isShowing());
			File apk = new File(Environment.getExternalStorageDirectory(), "learnhub.apk");
			// The expected size is that of the file the stub serves; it is compared with the saved
			// apk once the download ends.
			long size = new File("stubs/server/files/learnhub.apk").length();
			// the installer is started, then the app ends itself (System.exit), which the host's JVM refuses here
			SecurityManager host = System.getSecurityManager();
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
			try {
				// Reaching fail means the installer started but no exit came. The caught exception
				// must carry status 0, and the previous manager is restored in every case.
				Host.until("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
				fail("the app did not exit after starting the installer");
			} catch (SecurityException exited) {
				assertEquals("exit 0", exited.getMessage());
			} finally {
				System.setSecurityManager(host);
			}
			// The download must be complete and titled 下载完成. The started intent must be an
			// ACTION_VIEW of the apk MIME type pointing at the saved file.
			assertEquals(size, apk.length());
			assertEquals("下载完成", download.tv_toptitle.getText().toString());
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().toString(), install.getData().toString().endsWith("/learnhub.apk"));
		} finally {
			post("delversion", "version=2");
		}
	}

	@Test
	public void aFailedApkDownloadSaysSoAndBackClosesIt() throws Exception {
		// version_address points the update at an apk path the test expects the download to fail
		// on. The dialog must then switch to 下载失败, and back must close it.
		post("addversion", "version=2&version_num=2.0.0&version_des=x&is_update=1&version_address="
				+ java.net.URLEncoder.encode("http://app.eduportal.example/download/gone.apk", "UTF-8"));
		try {
			Host.open(MainActivity.class, new Intent());
			shown(UpdateDialog.class).findViewById(R.id.btn_confirm).performClick();
			DownloadDialog download = (DownloadDialog) shown(DownloadDialog.class);
			Host.until("the failed download", () -> "下载失败".equals(download.tv_toptitle.getText().toString()));
			download.onBackPressed();
			assertFalse(download.isShowing());
		} finally {
			post("delversion", "version=2");
		}
	}

	@Test
	public void theStartKeepsAMemberWhoseTokenHoldsAndDropsOneWhoseTokenIsStale() {
		// Logging in saves the member on the device. Clearing both the in-memory member and the
		// login state then makes MainActivity read the saved member back and check its token,
		// which must end in UserState.NORMAL with the saved nickname.
		Host.login("13800000001", "abc123");
		// a new start: what was in memory is gone, the member saved on the device is read back and checked
		FrameUtilClass.publicMemberInfo = null;
		MemberManagerNetwork.exitLogin();
		Host.open(MainActivity.class, new Intent());
		Host.until("the token check", () -> MemberManagerNetwork.getLoginState() == UserState.NORMAL);
		assertEquals("小明", FrameUtilClass.publicMemberInfo.nickname);

		// Saving the member with the token "stale" makes the next start's check fail. The member
		// is then dropped from memory and the state becomes INVALID.
		FrameUtilClass.publicMemberInfo.tokenid = "stale";
		FrameUtilClass.saveMemberInfo(RuntimeEnvironment.getApplication());
		FrameUtilClass.publicMemberInfo = null;
		Host.open(MainActivity.class, new Intent());
		Host.until("the stale member dropped", () -> FrameUtilClass.publicMemberInfo == null);
		assertEquals(UserState.INVALID, MemberManagerNetwork.getLoginState());
	}

	/**
	 * Searches every shown dialog, not only the latest, so the update dialog is still found after
	 * the download dialog has opened over it. The first dialog of the given class is returned;
	 * finding none fails the test.
	 */
	private static Dialog shown(Class<? extends Dialog> kind) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (kind.isInstance(d))
				return d;
		throw new AssertionError("no " + kind.getSimpleName() + " shown");
	}

	/** What the site's back office would do. */
	private static void post(String action, String form) throws Exception {
		// Sends the form as a POST body to admin.php, with the action in the query. Any status
		// other than 200 fails the test, and the response stream is closed afterwards.
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.eduportal.example/admin.php?a=" + action).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
