/*
 * Registers a new account from an email-style username, a nickname and a password entered twice.
 * Tapping submit runs Validation, and only if every check passes does it show the loading dialog
 * and call NetSchoolNetwork.user_regist on a worker thread. The worker posts the filled
 * StringBuffer as message 102 to the hand field. On an empty buffer the Handler returns the
 * username and password under "sname" and "spwd" with result code 1 and closes the screen;
 * otherwise it shows the buffer's text. The agreement TextView gets the same listener, but onClick
 * acts only on the submit button.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.ClearEditText;

/**
 * 功能：用户注册界面
 */

public class RegisterNetSchoolActivity extends BaseActivity {
	/** 控件定义 用户名（邮箱） **/
	private ClearEditText cet_netschool_username;
	/** 昵称 **/
	private ClearEditText cet_netschool_nickname;
	/** 密码 **/
	private ClearEditText cet_netschool_pwd;
	/** 确认密码 **/
	private ClearEditText cet_netschool_pwd2;
	/** 提交 **/
	private Button btn_netschool_tijiao;
	/** 注册协议 **/
	private TextView tv_netschool_xieyi;

	// 用户信息model
	private SchoolUserinfoModel suiModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_netschool);
		setActivityTitle("网校注册");
		findViewById();
		registerListener();
	}

	/**
	 * 功能：findViewById
	 */
	private void findViewById() {
		cet_netschool_username = (ClearEditText) findViewById(R.id.cet_netschool_username);
		cet_netschool_nickname = (ClearEditText) findViewById(R.id.cet_netschool_nickname);

		cet_netschool_pwd = (ClearEditText) findViewById(R.id.cet_netschool_pwd);

		cet_netschool_pwd2 = (ClearEditText) findViewById(R.id.cet_netschool_pwd2);

		btn_netschool_tijiao = (Button) findViewById(R.id.btn_netschool_tijiao);

		tv_netschool_xieyi = (TextView) findViewById(R.id.tv_netschool_xieyi);

	}

	/**
	 * 功能：注册监听
	 */
	private void registerListener() {
		LOnClickListener lOnClickListener = new LOnClickListener();
		btn_netschool_tijiao.setOnClickListener(lOnClickListener);
		tv_netschool_xieyi.setOnClickListener(lOnClickListener);
	}

	/**
	 * 功能：邮箱验证
	 * 
	 * @return boolean 返回类型
	 */
	// 用户名需要验证为邮箱
	private boolean ValidationEmail() {

		String email = cet_netschool_username.getText().toString().trim();
		// The username must be email-shaped: allowed characters, an @, one or more dot-ended
		// labels, then a final alphanumeric part of 2 to 4 characters.
		return FrameUtilClass.matcherRex(
				"^([a-zA-Z0-9_\\.\\-\\+])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$",
				email);

	}
	 /** 
     * 昵称验证：手机号码或汉字、字母数字下划线
     * @return 
     */  
    private boolean ValidationuserName() { 
    	String userName = cet_netschool_nickname.getText().toString().trim(); 
        String tel_rex = "^1\\d{10}$";  // 手机号码
        String nickname_rex = "^([\u4E00-\uFA29]|[a-zA-Z0-9_])*$" ; // 昵称：纯汉字，或纯字母数字下划线或混合都可以
        // The nickname passes if either pattern matches: 1 followed by ten digits, or a run of
        // Chinese characters in the given range, letters, digits and underscores. For example,
        // "学生_01" passes and "ab-c" fails on the hyphen.
        return FrameUtilClass.matcherRex(tel_rex, userName)||FrameUtilClass.matcherRex(nickname_rex, userName);  
         
    } 

	/**
	 * 功能：验证
	 */
	private boolean Validation() {

		// 注释：邮箱
		if (!ValidationEmail()) {
			showToast("用户名格式不正确");
			return false;
		}

		if (!ValidationuserName()) {
			showToast("昵称格式不正确");
			return false;
		}

		// 注释：密码
		String password = cet_netschool_pwd.getText().toString().trim();
		// Length is measured after trimming: "abcd" (4 characters) is refused, "abcde" (5) passes.
		if (password.length() < 5) {
			showToast("密码格式不正确");
			return false;
		}

		// 注释：确认密码
		String confirm_password = cet_netschool_pwd2.getText().toString()
				.trim();

		// Both entries are trimmed before comparing, so surrounding spaces on either one cause no
		// mismatch.
		if (!password.equals(confirm_password)) {
			showToast("两次密码输入不一致");
			return false;
		}

		return true;
	}

	/**
	 * 功能：监听
	 */
	private class LOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// 注释：提交
			if (view.getId() == R.id.btn_netschool_tijiao) {

				if (Validation()) {

					loadingActivity.showDialog(RegisterNetSchoolActivity.this);
					new Thread(new Runnable() {

						@Override
						public void run() {

							StringBuffer sb = new StringBuffer();
							// Username, password and nickname are trimmed again and passed in the
							// order user_regist takes them; sb is what the Handler later tests and
							// shows if it is not empty.
							suiModel = NetSchoolNetwork.user_regist(
									cet_netschool_username.getText().toString()
											.trim(),
									cet_netschool_pwd.getText().toString()
											.trim(),
									cet_netschool_nickname.getText().toString()
											.trim(), sb);

							Message msg = new Message();
							msg.obj = sb;
							msg.what = 102;
							hand.sendMessage(msg);

						}
					}).start();
				}
			}
		}
	}

	/**
	 * 功能：处理注册结果
	 */
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// 注册用户
			if (msg.what == 102) {

				loadingActivity.cancelDialog();
				// This screen tests the buffer with isEmpty, not the isEmptySb used by the
				// question screens.
				if (FrameUtilClass.isEmpty(msg.obj)) {

					Intent intent = new Intent();
					intent.putExtra("sname", cet_netschool_username.getText()
							.toString().trim());
					intent.putExtra("spwd", cet_netschool_pwd.getText()
							.toString().trim());
					// Result code 1 carries the trimmed username and password back to the activity
					// that started this one.
					setResult(1, intent);
					finish();
				} else {

					showToast(msg.obj.toString());
				}

			}
		}
	};

	@Override
	public void rightButton_click(View view) {
	}
}
