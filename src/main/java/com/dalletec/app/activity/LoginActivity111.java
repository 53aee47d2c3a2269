/*
 * Login screen. It checks that the username and password are not blank and that a network is
 * available, then calls FrameUtilClass.login on a worker thread. On what 102 the main-thread
 * Handler saves the member info to shared preferences, creates the communication instance, sets
 * the push alias to the user id, resumes push and closes the screen. On what 103 it shows the
 * error text that the login call wrote. onCreate fills in the saved username and sets the alias to
 * an empty string.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.network.socket.Communication;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SharePreferenceUtil;
import com.dalletec.app.util.ShowToast;

public class LoginActivity111 extends BaseActivity implements OnClickListener {
	/**
	 * TAG
	 */
	private String TAG = "Alder";
	
	/**
	 * 用户名Edittext
	 */
	private EditText ed_login_username;
	
	/**
	 * 密码Edittext
	 */
	private EditText ed_login_pwd;
	
	/**
	 * 登陆Button
	 */
	private Button btn_login;
	
	/**
	 * 注册Textview
	 */
	private TextView tv_user_reg;
	
	/**
	 * 保存的用户信息对象
	 */
	private MemberInfoModel memberInfoModel;

	/**
	 * 登陆的Handler 成功跳转 失败提示
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// 登陆成功 保存用户信息并关闭页面
				SharePreferenceUtil su =new SharePreferenceUtil(LoginActivity111.this, "DALLETEC_DATA");
				// The typed username is stored in the shared member info before it is saved, so
				// onCreate can fill it in next time.
				FrameUtilClass.publicMemberInfo.setUsername(ed_login_username.getText().toString());
				su.saveObjectData(FrameUtilClass.LOCALSAVEMEMBERKEY,
						FrameUtilClass.publicMemberInfo);

				FrameUtilClass.publicCommunication = Communication
						.newInstance(LoginActivity111.this);
				// isAlias is reset before setAlias here, just as in onCreate.
				FrameUtilClass.isAlias = false;
				FrameUtilClass.setAlias(LoginActivity111.this,
						FrameUtilClass.publicMemberInfo.getUserid());
				FrameUtilClass.resumePush(LoginActivity111.this);
				ShowToast.st(LoginActivity111.this, "登录成功~");
				finish();
				break;

			case 103:
				// msg.obj is the StringBuffer that FrameUtilClass.login wrote into; toString gives
				// its text.
				Toast.makeText(LoginActivity111.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void rightButton_click(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setActivityTitle("登  录");

		ed_login_username = (EditText) findViewById(R.id.ed_login_username);
		
		// When no member info is loaded, the username field stays empty.
		if(FrameUtilClass.publicMemberInfo != null){
			ed_login_username.setText(FrameUtilClass.publicMemberInfo.getUsername());
		}
		ed_login_pwd = (EditText) findViewById(R.id.ed_login_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_user_reg = (TextView) findViewById(R.id.tv_user_reg);
		FrameUtilClass.isAlias = false;
		// The alias is set to an empty string here and to the user id only after a successful
		// login.
		FrameUtilClass.setAlias(this, "");
		btn_login.setOnClickListener(this);
		tv_user_reg.setOnClickListener(this);
	}

	/**
	 * 登陆 以及保存本地信息
	 */
	private void login() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The buffer collects any message from the login call. Only a return of "ok"
				// counts as success; anything else, including null, sends what 103 with the
				// buffer.
				StringBuffer sbBuffer = new StringBuffer();
				String loginResult = FrameUtilClass.login(ed_login_username
						.getText().toString(), ed_login_pwd.getText()
						.toString(), sbBuffer);
				if ("ok".equals(loginResult)) {
					hand.sendEmptyMessage(102);
				} else {
					Message msg = new Message();
					msg.obj = sbBuffer;
					msg.what = 103;
					hand.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.btn_login:
			// 空验证
			if (ed_login_username.getText().toString().trim().length() > 0) {
				// The username is checked before the password, and both are trimmed, so input with
				// only spaces counts as empty.
				if (ed_login_pwd.getText().toString().trim().length() > 0) {
					// 发起登录请求 结果由Handler处理
					if (isNetworkConnected(LoginActivity111.this)) {
						login();
					} else {
						ShowToast.st(LoginActivity111.this, "网络请求失败，请检查网络！");
					}
				} else {
					Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "请输入用户名！", Toast.LENGTH_LONG).show();
			}
			break;
		// 注册
		case R.id.tv_user_reg:
			reg();
			break;
		}
	}

	/**
	 * 判断网络是否连接的方法
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when no network is active, and the method then
			// returns false, as it does for a null context.
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 跳转注册页面
	 */
	private void reg() {
		startActivity(new Intent(LoginActivity111.this,
				Registered1Activity.class));
	}
}
