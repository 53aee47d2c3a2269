/*
 * Second step of password recovery. It takes the mobile number and SMS code from the intent,
 * checks that the new password was typed twice the same, and sends the reset on a worker thread.
 * The result is reported through handler case 102, where an empty message buffer means success.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ScreenManager;

/**
 * 忘记密码
 *
 *
 */
public class ResetPwd2Activity extends BaseActivity {

	private EditText et_reset2_mobile, et_reset2_code;
	private TextView btn_reset2_next;
	private String mobile;
	private String code;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd2);
		setActivityTitle("找回密码");
		findViewId();
		registerListener();
		intentData();
	}

	@Override
	public void rightButton_click(View view) {

	}

	private void findViewId() {
		et_reset2_mobile = (EditText) findViewById(R.id.et_reset2_mobile);
		et_reset2_code = (EditText) findViewById(R.id.et_reset2_code);
		btn_reset2_next = (TextView) findViewById(R.id.btn_reset2_next);
	}

	private void registerListener() {

		Register1OnClickListener listener = new Register1OnClickListener();
		btn_reset2_next.setOnClickListener(listener);
	}

	private void intentData() {
		// Both extras come from ResetPwd1Activity; nothing here checks them for null or empty.
		mobile = this.getIntent().getStringExtra("mobile");
		code = this.getIntent().getStringExtra("code");
	}

	private void verification() {
		// The field named et_reset2_mobile holds the new password; et_reset2_code holds its
		// repeat.
		final String pwd = et_reset2_mobile.getText().toString();
		// Passwords shorter than 6 characters are rejected before the match check, so "12345"
		// fails here even if both fields agree.
		if (pwd.length() < 6) {
			showToast("密码格式不能低于6位！");
			return;
		}
		if (!et_reset2_code.getText().toString().equals(pwd)) {
			showToast("两次密码输入不一致！");
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer msg = new StringBuffer();
				MemberManagerNetwork.resetPassWord(mobile, pwd, code,
						FrameUtilClass.getMD5((mobile + pwd + code + "YOUR_SIGN_SALT")), msg);
				Message mMessage = new Message();
				mMessage.obj = msg;
				mMessage.what = 102;
				hand.sendMessage(mMessage);
			}
		}).start();
	}

	class Register1OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reset2_next:
				verification();
				break;
			default:
				break;
			}
		}
	}

	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				if (FrameUtilClass.isEmpty(msg.obj)) {
					showToast("密码修改成功！");

					// On success the screen hands LoginActivity.class to ScreenManager.popActivity
					// after the toast; on failure it stays open with the server's message shown.
					ScreenManager.getScreenManager().popActivity(
							LoginActivity.class);
				} else {
					showToast(msg.obj.toString());
				}
				break;
			default:
				break;
			}

		}
	};
}
