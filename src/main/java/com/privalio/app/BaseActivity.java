/*
 * Base class for the app's screens. Static fields share state across all screens: the activity
 * stack, sharedState, currentFriend, pendingText and one message handler that sendToHandler feeds.
 * Each instance creates an ActivityHelper once and has progress-dialog and toast helpers. Pause
 * and resume report to MobclickAgent and f. Subclasses must implement handleMessage2.
 */
package com.privalio.app;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.a.f;
import com.ixtabex.bean.Friend;
import com.ixtabex.state.SharedState;
import com.ixtabex.util.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Base for the app's screens: every instance registers itself on a shared static stack in onCreate
 * and removes itself from it in finish.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * The last element is the most recently created screen that is still registered.
	 */
	public static LinkedList activityStack = new LinkedList();
	public static SharedState sharedState;

	private static MediaPlayer mediaPlayer;

	public static Friend currentFriend = new Friend();

	public ActivityHelper helper;
	ProgressDialog progressDialog;
	public static String pendingText = "";
	/**
	 * The handler is static, so any class can post to it through sendToHandler without an activity
	 * instance.
	 */
	private static Handler messageHandler = new AppMessageHandler();

	public static void sendToHandler(Message msg) {
		messageHandler.sendMessage(msg);
	}

	/**
	 * LinkedList.getLast throws NoSuchElementException when the stack is empty.
	 */
	public static BaseActivity getTopActivity() {
		return (BaseActivity) activityStack.getLast();
	}

	/**
	 * An IllegalStateException from start is printed and then swallowed.
	 */
	private static void playMedia() {
		try {
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public abstract void handleMessage2(Message msg);

	/**
	 * Each call creates a new dialog and stores it in the field. dismissProgress can then reach
	 * only the newest one. Errors are logged under the tag "Application".
	 */
	public void showProgress(String message) {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
		} catch (Exception e) {
			Log.e("Application", e.getMessage());
		}
	}

	public void showLongToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This does nothing when no dialog exists or when the dialog is already hidden.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (!activityStack.isEmpty()) {
			// Removing an instance that isn't in the list leaves the list unchanged.
			activityStack.remove(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The contains check keeps a repeated onCreate on the same instance from adding a second
		// entry.
		if (!activityStack.contains(this))
			activityStack.add(this);
		if (helper == null)
			helper = new ActivityHelper(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with MobclickAgent.onResume in onResume, and f.b pairs with f.a.
		MobclickAgent.onPause(this);
		f.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		f.a(BaseActivity.this);
	}
}
