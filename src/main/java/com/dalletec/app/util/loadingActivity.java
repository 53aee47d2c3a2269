/*
 * Keeps at most one loading dialog in a static field. showDialog closes any previous one, then
 * creates and shows a new dialog that outside taps cannot cancel. cancelDialog dismisses it and
 * clears the field.
 */
package com.dalletec.app.util;

import android.app.Dialog;
import android.content.Context;

import com.dalletec.app.R;

public class loadingActivity extends Dialog {
	private static loadingActivity laty;

	public loadingActivity(Context context) {
		super(context, R.style.dialogstyle);
		setContentView(R.layout.dialogloading);
	}

	protected void onStop() {
		super.onStop();
		cancelDialog();
	}

	public static void showDialog(Context context) {
		try {
			if (laty != null)
				cancelDialog();
			laty = new loadingActivity(context);
			laty.setCanceledOnTouchOutside(false);
			laty.show();
		} catch (Exception e) {
			// If creating or showing fails, the half-built dialog is cleared so the next call
			// starts fresh.
			cancelDialog();
		}
	}

	public static void cancelDialog() {
		try {
			if (laty == null) {
				return;
			}
			laty.dismiss();
			try {
				laty.finalize();
			} catch (Throwable t) {
			}
			laty = null;
		} catch (Exception e) {
		}
	}
}
