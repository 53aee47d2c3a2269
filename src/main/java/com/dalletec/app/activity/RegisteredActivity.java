/*
 * Registration screen: the user requests an SMS verification code for a phone number, then submits
 * phone, code, nickname and password. Each network call runs on a worker thread and reports to its
 * own Handler with what 102 for success or 103 for failure: send_hand for the code request, hand
 * for registration, hand_login for login. Registration needs a successful code request first,
 * because that request sets ifSucess and stores the returned member model. The verify code in that
 * model is compared locally with the entered code before register runs. The agreement toggle in
 * state gates the register button, and a countdown relabels the send button after a code is sent.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SharePreferenceUtil;
import com.dalletec.app.util.ShowToast;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_reg_username;// 用户名输入框
	private EditText et_reg_id_code;// 验证码输入框
	private EditText et_reg_pwd;// 密码输入框
	private EditText et_reg_nickname;// 昵称
	private TextView tv_user_agreement;// 用户协议
	private TextView tv_user_login;// 用户登陆
	private Button btn_reg;//注册
	private Button btn_send_msg;//发送短信
	private String phoneNumber;// 手机号码
	private String verifyCode;// 验证码
	private String passWord;// 用户密码
	private String nickName;// 用户昵称
	private ImageView iv_register_AgreementState;// 用户注册协议的状态
	/**
	 * Starts true, so the agreement icon starts selected and registration is allowed until the
	 * user toggles it off.
	 */
	private boolean state = true;
	private TimeCount time;
	/**
	 * Set true only by send_hand's success branch.
	 */
	private boolean ifSucess;
	/**
	 * Written by the code-request worker thread and read on the main thread in isRegistered.
	 */
	private MemberInfoModel userInfoModel;
	/*
	 * 用户注册handle
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				Toast.makeText(RegisteredActivity.this, "注册成功~", Toast.LENGTH_SHORT)
						.show();
				// Successful registration closes the screen without logging in.
				finish();
				break;
			case 103:
				String err = "注册失败！可能是网络不稳定";
				// msg.obj is the StringBuffer that memberRegister fills; an empty buffer keeps the
				// default message.
				if (msg.obj != null && msg.obj.toString().length() > 0) {
					err = msg.obj.toString();
				}
				Toast.makeText(RegisteredActivity.this, err, Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};
	/*
	 * 用户登陆
	 */
	private Handler hand_login = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				// 存储用户登陆登陆信息
				SharePreferenceUtil su = new SharePreferenceUtil(
						RegisteredActivity.this, "DALLETEC_DATA");
				// Persists FrameUtilClass.publicMemberInfo under the shared member key. The toast
				// appears only if the save reports true, but the screen closes either way.
				if (su.saveObjectData(FrameUtilClass.LOCALSAVEMEMBERKEY,
						FrameUtilClass.publicMemberInfo)) {
					Toast.makeText(RegisteredActivity.this, "注册成功~",
							Toast.LENGTH_SHORT).show();

				}
				finish();
				break;
			case 103:
				Toast.makeText(RegisteredActivity.this, "注册失败~", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
	/**
	 * 发送短信
	 */
	private Handler send_hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				Toast.makeText(RegisteredActivity.this, "验证码发送成功~", Toast.LENGTH_SHORT)
						.show();
				ifSucess = true;
				// 60000 ms in total, ticking every 100 ms; onTick shows whole seconds left, e.g.
				// 59999 / 1000 gives "59秒".
				time = new TimeCount(60000, 100); //自定义CountDownTimer类
				time.start();
				break;
			case 103:
				if (msg.obj != null) {
					Toast.makeText(RegisteredActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register);
		setActivityTitle("注   册");
		findViewById();
		btn_reg.setOnClickListener(this);
		tv_user_agreement.setOnClickListener(this);
		tv_user_login.setOnClickListener(this);
		btn_send_msg.setOnClickListener(this);
		iv_register_AgreementState = (ImageView) findViewById(R.id.iv_register_AgreementState);
		// The icon's selected state mirrors the state flag.
		iv_register_AgreementState.setSelected(state);
		iv_register_AgreementState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = !state;
				iv_register_AgreementState.setSelected(state);
			}
		});
	}

	private void findViewById() {
		et_reg_username = (EditText) findViewById(R.id.et_reg_username);
		et_reg_id_code = (EditText) findViewById(R.id.et_reg_id_code);
		et_reg_pwd = (EditText) findViewById(R.id.et_reg_pwd);
		et_reg_nickname = (EditText) findViewById(R.id.et_reg_nickname);
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
		tv_user_login = (TextView) findViewById(R.id.tv_user_login);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
	}

	/**
	 * 判断注册
	 */
	public void isRegistered() {
		phoneNumber = et_reg_username.getText().toString().trim();
		verifyCode = et_reg_id_code.getText().toString().trim();
		passWord = et_reg_pwd.getText().toString().trim();
		nickName = et_reg_nickname.getText().toString().trim();
		// i ends as the byte length minus the character length of the nickname; with UTF-8, two
		// CJK characters give 6 - 2 = 4.
		int i = et_reg_nickname.getText().toString().getBytes().length;
		int j = et_reg_nickname.getText().toString().length();
		i = i - j;
		// The length is checked first, so substring(0, 1) never runs on a short string. Example: a
		// 10-digit "1380013800" is rejected, and any string of 11 or more characters starting with
		// "1" passes.
		if (phoneNumber.length() < 11
				|| !phoneNumber.substring(0, 1).equals("1")) {
			Toast.makeText(RegisteredActivity.this, "手机号码格式不正确",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(verifyCode)) {
			Toast.makeText(RegisteredActivity.this, "验证码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(nickName)) {
			Toast.makeText(RegisteredActivity.this, "昵称不能为空",
					Toast.LENGTH_LONG).show();
		} else if (nickName.length() == 0) {
			Toast.makeText(RegisteredActivity.this, "昵称长度小于4位",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(passWord)) {
			Toast.makeText(RegisteredActivity.this, "密码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (passWord.length() < 6) {
			Toast.makeText(RegisteredActivity.this, "密码少于6位",
					Toast.LENGTH_LONG).show();
		} else if (ifSucess) {
			// Compares the entered code with the code the server returned from the code request;
			// no server call happens on a mismatch.
			if (userInfoModel != null && verifyCode.equals(userInfoModel.getVerifycode())) {
				register();
			} else {
				Toast.makeText(RegisteredActivity.this, "验证码不匹配",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RegisteredActivity.this, "验证码发送失败~", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * 注册
	 */
	private void register() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Collects the server's error text, which is passed on as msg.obj on failure.
				StringBuffer sb = new StringBuffer();
				boolean if_reg_success = MemberManagerNetwork.memberRegister(
						phoneNumber, passWord, nickName, verifyCode, sb);
				if (if_reg_success) {
					hand.sendEmptyMessage(102);

				} else {
					Message msg = new Message();
					msg.obj = sb;
					msg.what = 103;
					hand.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 登陆
	 */

	private void saveUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求服务器获取用户信息
				StringBuffer sbBuffer = new StringBuffer();
				// Uses the raw, untrimmed field text, unlike isRegistered.
				String loginResult = FrameUtilClass.login(et_reg_username
						.getText().toString(), et_reg_pwd.getText().toString(),
						sbBuffer);
				// Login counts as successful only when the result equals "ok"; the literal comes
				// first, so a null result simply fails.
				if ("ok".equals(loginResult)) {
					hand_login.sendEmptyMessage(102);
				} else {
					Message msg = new Message();
					msg.obj = sbBuffer;
					msg.what = 103;
					hand_login.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_msg:
			// Each network action first checks connectivity and shows a toast instead when
			// offline.
			if (isNetworkConnected(this)) {
				sendMsg();
			} else {
				ShowToast.st(this, "网络请求失败，请检查网络！");
			}
			break;
		case R.id.btn_reg:
			// The agreement check comes before the connectivity check.
			if (!state) {
				Toast.makeText(this, "请阅读用户注册协议！", Toast.LENGTH_LONG).show();
			} else if (isNetworkConnected(this)) {
				reg();
			} else {
				ShowToast.st(this, "网络请求失败，请检查网络！");
			}
			break;
		case R.id.tv_user_agreement:// 用户协议
			userAgreement();
			break;
		case R.id.tv_user_login:// 用户登陆
			if (isNetworkConnected(this)) {
				userlogin();
			} else {
				ShowToast.st(this, "网络请求失败，请检查网络！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context or no active network both give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 发送短信
	 */
	private void sendMsg() {
		sendloadData();
	}

	private void sendloadData() {
		phoneNumber = et_reg_username.getText().toString().trim();
		if (phoneNumber.length() < 11
				|| !phoneNumber.substring(0, 1).equals("1")) {
			Toast.makeText(RegisteredActivity.this, "手机号码格式不正确",
					Toast.LENGTH_LONG).show();
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The new model is overwritten at once by the result of verifycode; a null
					// result means the request failed.
					userInfoModel = new MemberInfoModel();
					final StringBuffer sb = new StringBuffer();
					userInfoModel = MemberManagerNetwork.verifycode(
							et_reg_username.getText().toString(), sb);
					if (userInfoModel != null) {
						send_hand.sendEmptyMessage(102);
					} else {
						Message msg = new Message();
						msg.obj = sb;
						msg.what = 103;
						send_hand.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * 注册按钮
	 */
	private void reg() {
		isRegistered();
	}

	private void userAgreement() {
		startActivity(new Intent(RegisteredActivity.this,
				UseragreementActivity.class));
	}

	private void userlogin() {
		startActivity(new Intent(RegisteredActivity.this, LoginActivity.class));
	}

	@Override
	public void rightButton_click(View v) {
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send_msg.setText("重新验证");
			// Runs once the 60 seconds have passed, making the button clickable again.
			btn_send_msg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_send_msg.setText(millisUntilFinished / 1000 + "秒");
			// Reapplied on every tick, so the button stays unclickable for the whole countdown.
			btn_send_msg.setClickable(false);
		}
	}

}
