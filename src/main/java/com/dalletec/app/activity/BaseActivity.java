/*
 * Gives every screen the same basic behaviour: it locks the screen to portrait, registers itself
 * in ScreenManager's stack in onCreate and removes itself again in finish. Opening a screen and
 * closing one use mirrored slide animations. The title-bar helpers find their views by fixed ids
 * in a shared header layout, so a subclass must call setContentView with a layout that contains
 * those ids before it uses them. onResume and onPause also pass the lifecycle on to the push
 * library.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalletec.app.R;
import com.dalletec.app.util.ScreenManager;

/**
 * 基类父类Activity
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// This runs right after super.startActivity, so every screen a subclass opens slides in
		// from the right, including screens opened from listeners.
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass inherits this, so no screen in this hierarchy rotates to landscape.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This registration pairs with the removal in finish(); both go through the shared static
		// activityStack.
		ScreenManager.getScreenManager().pushActivity(this);

	}

	@Override
	public void finish() {
		// The null and contains checks let finish() run without error when the stack was never
		// created or this activity was already removed.
		if (ScreenManager.activityStack != null
				&& ScreenManager.activityStack.contains(this)) {
			ScreenManager.activityStack.remove(this);
		}
		super.finish();
		// These animations mirror the ones used in startActivity, so closing a screen slides it
		// out to the right.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	// 左边按钮返回
	public void back_activity(View v) {
		// This goes through finish() so that the stack removal and the back animation both apply.
		this.finish();
	}


	/**
	 * 右侧按钮点击事件
	 * 
	 * @param v
	 */
	public abstract void rightButton_click(View v);

	/**
	 * 设置标题title
	 * 
	 * @param title
	 *            title文本
	 */
	protected void setActivityTitle(String title) {
		// This shows the text title and hides the search EditText, the reverse of
		// titleIsSearchView; it needs both ids in the current layout.
		TextView tv = (TextView) findViewById(R.id.tv_frame_common_top_centerText);
		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
		findViewById(R.id.et_frame_common_top_centerView).setVisibility(
				View.GONE);
	}

	/**
	 * 右侧按钮隐藏啦
	 */
	protected void hideRightButton() {
		View v = findViewById(R.id.ib_frame_common_top_rightButton);
		// INVISIBLE keeps the space the button took up, so the rest of the title bar keeps its
		// layout.
		v.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置右边按钮的图片
	 */
	protected void setRightImageButtonSrc(Integer id) {
		ImageButton b = (ImageButton) findViewById(R.id.ib_frame_common_top_rightButton);
		b.setImageResource(id);
	}

	/**
	 * 设置右边按钮的text
	 */
	protected void setRightButtonText(String text) {
		View v = findViewById(R.id.ib_frame_common_top_rightButton);
		// The same id can resolve to an ImageButton or a Button, depending on the header layout.
		// Only a Button can take text; any other view only logs an error.
		if (v instanceof Button) {
			Button b = (Button) v;
			b.setVisibility(View.VISIBLE);
			b.setText(text);
		} else {
			Log.e("Application",
					"设置右边按钮文本失败，如需设置，请使用frame_common_top_left_textbutton.xml作为头文件");
		}
	}

	/**
	 * 将标题变为输入框
	 */
	protected void titleIsSearchView() {

		((TextView) findViewById(R.id.tv_frame_common_top_centerText))
				.setVisibility(View.GONE);
		((EditText) findViewById(R.id.et_frame_common_top_centerView))
				.setVisibility(View.VISIBLE);

	}

	/**
	 * 弹出一段文本
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void onResume() {
		super.onResume();
		// The push library is told about each resume and pause of every screen.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
