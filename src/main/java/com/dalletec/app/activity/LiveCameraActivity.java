/*
 * Host-side live screen that shows the room id and counts down the leftTime extra once a second
 * through hand. When the count reaches zero it switches the status text to live. The close button
 * just finishes the screen.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;

/**
 * 我的直播（主播端）：显示直播间和开播倒计时，可结束直播。没有推流SDK，画面不推送
 */
public class LiveCameraActivity extends BaseActivity {
	private TextView tv_live_state;
	private int leftTime; // 距离开播的秒数

	/**
	 * 打开直播界面；type、flag、mode为推流设置，id、hxChatRoom为课程和聊天室，这里不用
	 */
	public static void startActivity(Context context, String liveId, int type, boolean flag, int mode,
			int leftTime, String id, String hxChatRoom) {
		Intent intent = new Intent(context, LiveCameraActivity.class);
		intent.putExtra("liveId", liveId);
		intent.putExtra("leftTime", leftTime);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_camera);
		setActivityTitle("我的直播");
		// A missing extra gives 0, which makes the first tick show the live status at once.
		leftTime = getIntent().getIntExtra("leftTime", 0);
		((TextView) findViewById(R.id.tv_live_room)).setText("直播间：" + getIntent().getStringExtra("liveId"));
		tv_live_state = (TextView) findViewById(R.id.tv_live_state);
		findViewById(R.id.btn_live_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hand.sendEmptyMessage(102);
	}

	@Override
	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 每秒更新一次倒计时，到时显示直播中
				if (msg.what == 102) {
					// With leftTime 3 the text shows 3, 2 and 1 a second apart. The fourth tick,
					// three seconds after start, shows the live state and stops re-posting.
					if (leftTime > 0) {
						tv_live_state.setText("距离开播还有" + leftTime + "秒");
						leftTime--;
						hand.sendEmptyMessageDelayed(102, 1000);
					} else {
						tv_live_state.setText("直播中");
					}
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the countdown does not keep running after the screen is gone.
		hand.removeMessages(102);
	}

	@Override
	public void rightButton_click(View v) {

	}
}
