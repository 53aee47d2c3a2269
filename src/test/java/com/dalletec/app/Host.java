package com.dalletec.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.util.FrameUtilClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the replacement server, and the host's main looper driven until the app is done. */
final class Host {

	static void serve() {
		stubserver.StubServer.start();
	}

	/** Runs the main looper (its clock too) while the app's worker threads run, until the condition holds. */
	static void until(String what, BooleanSupplier condition) {
		// The 60 s deadline is wall time, not the looper clock that idleFor advances.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for: " + what);
			// Each round advances the looper clock by 50 ms so that delayed posts, such as timers,
			// come due. The short sleep lets the app's worker threads progress between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever the last round posted that is already due, so the caller sees a settled
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in through LoginActivity, as a user does (the first country code of the list is 86). */
	static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Waits for the area code list before typing, since the login reads its country code from
		// it.
		until("the country codes", () -> ((Spinner) login.findViewById(R.id.sp_newlogin_areaCode)).getAdapter() != null);
		((EditText) login.findViewById(R.id.et_newlogin_mobile)).setText(phone);
		((EditText) login.findViewById(R.id.et_newlogin_pwd)).setText(password);
		login.findViewById(R.id.btn_newlogin_login).performClick();
		until("the login", login::isFinishing);
	}

	/** The member the app keeps in memory outlives a test; a test that needs nobody logged in starts here. */
	static void logout() {
		FrameUtilClass.cleanMemberInfo(RuntimeEnvironment.getApplication());
	}

	/** Opens the activity that {@code from} started last, as the host would. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			fail(from.getClass().getSimpleName() + " started nothing");
		try {
			// The started intent itself is reused, so the new activity sees its extras.
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
