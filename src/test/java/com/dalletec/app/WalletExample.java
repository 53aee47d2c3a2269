package com.dalletec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.webank.walletsdk.WeWalletSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * An example caller of the wallet SDK (com.webank.walletsdk), which no screen of the app calls. Not one of the
 * tests: it runs only when asked by name. It does the host's part under Robolectric, as StartApp does, and prints
 * for each start of the wallet the activity it started and the page address handed to it. The ids, nonces and
 * signs are made up.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletExample {

	@Test
	public void example() {
		// Built and set up through Robolectric so that every activity the SDK starts from it is
		// recorded on its shadow, where print reads it back.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		WeWalletSDK sdk = WeWalletSDK.getInstance();
		sdk.init(from);

		sdk.startWeWallet(from, "APP1001", "user42", "nonce01", "sign01");
		print("startWeWallet", from);
		sdk.startWeWalletConfirm(from, "APP1001", "user42", "nonce02", "sign02", "SEQ0001",
				confirmFlag -> System.out.println("confirm callback: " + confirmFlag));
		print("startWeWalletConfirm", from);
		sdk.startWeWalletPay(from, "APP1001", "user42", "nonce03", "sign03", "SEQ0002",
				payFlag -> System.out.println("pay callback: " + payFlag));
		print("startWeWalletPay", from);

		sdk.startWeWallet(from, "", "user42", "nonce04", "sign04");
		print("startWeWallet with an empty app id", from);
	}

	private static void print(String call, Activity from) {
		// This takes the entry off the shadow's queue, so each print sees only what the call just
		// before it started, and null if it started nothing.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		if (started == null) {
			// The latest toast can be one shown by an earlier call, and it is null if no toast was
			// ever shown.
			System.out.println(call + ": started nothing, toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
			return;
		}
		System.out.println(call + ": started " + started.intent.getComponent().getClassName()
				+ " (request " + started.requestCode + ")\n    page " + started.intent.getStringExtra("KEY_APP_URI"));
	}
}
