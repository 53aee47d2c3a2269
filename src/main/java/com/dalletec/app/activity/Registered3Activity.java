/*
 * Final registration screen that logs in with the credentials passed by the previous screen,
 * either after a countdown or at once when the button is tapped. A Timer posts message 1000 every
 * second. The handler counts loginIte down on the button label and calls login when it reaches
 * zero. login stops the timer, runs the login request on a worker thread, stores the returned
 * member in FrameUtilClass.publicMemberInfo and posts 102 with the error buffer. On an empty
 * buffer, the handler saves the member info and nickname and opens MainActivity.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.MainActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SPUtil;
import com.dalletec.app.util.ScreenManager;
import com.dalletec.app.util.loadingActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Registered3Activity extends BaseActivity {

	private String mobile, pwd, mobile_code;
	protected SPUtil mSPUtil;
	private Button btn_register3_next;
	/**
	 * Countdown from 5. Ticks at 1 to 5 seconds show 4 down to 0, and the tick at 6 seconds finds
	 * 0 and calls login.
	 */
	private int loginIte = 5;
	private Timer timerAutoLogin;
	private TextView tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		setActivityTitle("注册");
		mSPUtil = new SPUtil(this);
		tv_message = (TextView) findViewById(R.id.tv_message);
		intentData();
		btn_register3_next = (Button) findViewById(R.id.btn_register3_next);
		btn_register3_next.setOnClickListener(new Register3OnClickListener());
		startTimer();
	}

	class Register3OnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_register3_next:
				login();
				break;
			}
		}
	}

	private void intentData() {
		mobile = getIntent().getStringExtra("mobile");
		mobile_code = getIntent().getStringExtra("mobile_code");
		pwd = getIntent().getStringExtra("pwd");
		boolean isbind = getIntent().getBooleanExtra("isbind", false);
		// The default message text is kept unless binding was chosen.
		if(isbind){
			tv_message.setText("恭喜！注册成功。");
		}
	}

	private void startTimer() {
		timerAutoLogin = new Timer();
		timerAutoLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				hand.sendEmptyMessage(1000);
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops queued ticks, so no login starts after the screen is gone.
		if (timerAutoLogin != null) {
			timerAutoLogin.cancel();
			timerAutoLogin = null;
		}
		hand.removeMessages(1000);
		super.onDestroy();
	}

	@Override
	public void rightButton_click(View view) {

	}

	@Override
	public void back_activity(View v) {
		super.back_activity(v);
		ScreenManager.getScreenManager().popActivity(MainActivity.class);
	}

	private void login() {
		loadingActivity.showDialog(Registered3Activity.this);
		// Stopping the timer here keeps the countdown from starting a second login.
		if (timerAutoLogin != null) {
			timerAutoLogin.cancel();
			timerAutoLogin = null;
		}
		btn_register3_next.setText("正在登录...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer errmsg = new StringBuffer();
				FrameUtilClass.publicMemberInfo = MemberManagerNetwork
						.newLogin(mobile, mobile_code, pwd, errmsg);
				Message msg = new Message();
				msg.what = 102;
				msg.obj = errmsg;
				hand.sendMessage(msg);
			}
		}).start();
	}

	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				loadingActivity.cancelDialog();
				if (FrameUtilClass.isEmpty(msg.obj)) {
					// The mobile number is stored as the username before the member info is saved.
					FrameUtilClass.publicMemberInfo.setUsername(mobile);
					FrameUtilClass.saveMemberInfo(Registered3Activity.this);
					mSPUtil.put("nikename",
							FrameUtilClass.publicMemberInfo.nickname);
					startActivity(new Intent(Registered3Activity.this,
							MainActivity.class));
				} else {
					showToast(msg.obj.toString());
				}
				break;
			case 1000:
				if (loginIte == 0) {
					login();
				} else {
					loginIte--;
					btn_register3_next.setText("自动登录(" + loginIte + ")");
				}
				break;
			default:
				break;
			}
		};

	};

}
