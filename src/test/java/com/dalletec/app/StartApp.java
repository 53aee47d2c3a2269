/*
 * Draws the launcher screen's decor view into one bitmap at the 360×640 dp configuration. Each
 * dialog still showing is then drawn centred on top of it under a dark veil. The visible texts of
 * the screen, and then of each dialog, go to the text file, each block headed by its class name in
 * brackets. Both files come from the same pass, so the PNG and the text list the windows in the
 * same order.
 */
package com.dalletec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: launches the activity the manifest names as launcher, with the app's own
 * Application, and saves what the screen then shows: target/start/screen.png and target/start/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.serve();
		Context context = RuntimeEnvironment.getApplication();
		// Gives null if the manifest names no launcher activity, and the next line then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Host.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		Host.until("the first screen", () -> true);

		File dir = new File("target/start");
		dir.mkdirs();
		View screen = activity.getWindow().getDecorView();
		// The decor view must already be laid out here: a width or height of zero makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		try (PrintWriter text = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
			text.println("[" + activity.getClass().getName() + "]");
			texts(screen, text);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (!dialog.isShowing())
					continue;
				View window = dialog.getWindow().getDecorView();
				// Alpha 0x99 black over everything drawn so far, earlier dialogs included, so a
				// later dialog sits above a darker screen.
				canvas.drawColor(0x99000000);
				canvas.save();
				// Centres the dialog: a 720 px wide screen and a 600 px wide dialog give a left
				// offset of (720 - 600) / 2 = 60.
				canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				canvas.restore();
				text.println("[" + dialog.getClass().getName() + "]");
				texts(window, text);
			}
		}
		try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	private static void texts(View view, PrintWriter out) {
		// A view that is invisible or gone hides its whole subtree, so its children are not
		// visited either.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t.length() > 0)
				out.println(t);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}
}
