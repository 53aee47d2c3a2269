/*
 * Final registration step: it takes the phone number and verification code passed in the intent,
 * reads a password, its confirmation and a nickname, and sends an AccountRequest to a RegisterTask
 * only when every check passes. The request carries the encrypted password, not the typed one.
 * Checks run in a fixed order and stop at the first failure, which is shown as an error on the
 * field concerned; nothing is sent in that case.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.util.Encryptor;

public class RegisteredThreeActivity extends BaseActivity implements
		OnClickListener {

	Button nextButton;
	ImageView backButton;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	EditText nicknameEdit;
	String newPassword;
	String confirmPassword;
	String nickname;
	String phone;
	String verifyCode;
	Context context;
	private RegisterTask registerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registeredthree);
		context = this;
		// Binds every view field; the next line uses nextButton, so this call has to come first.
		playMedia();
		nextButton.setOnClickListener(new RegisterButtonListener(this));
	}

	public void playMedia() {
		backButton = (ImageView) findViewById(R.id.iv_registered_back);
		newPasswordEdit = (EditText) findViewById(R.id.ed_newpassword);
		nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed_newpassword_two);
		nextButton = (Button) findViewById(R.id.btn_registeredthree);
		backButton.setOnClickListener(this);
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
	}

	public void submitRegister() {
		registerTask = new RegisterTask(this);
		AccountRequest accountRequest = new AccountRequest();
		// Phone and code come from the extras set by the verification step; each is null if the
		// screen is opened without them.
		phone = getIntent().getStringExtra("telephonenum");
		verifyCode = getIntent().getStringExtra("code");
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		nickname = nicknameEdit.getText().toString();
		accountRequest.setPhone(phone);
		// Only the encrypted password goes into the request; the raw text stays in newPassword for
		// the length checks below.
		accountRequest.setPassword(Encryptor.encrypt(newPassword));
		accountRequest.setNickname(nickname);
		accountRequest.setCode(verifyCode);

		String s = nicknameEdit.getText().toString();
		// extra bytes beyond the char count come from multi-byte (Chinese) characters
		int i = (s.getBytes().length - s.length());
		// Android's default charset is UTF-8, where each Chinese character takes three bytes, so
		// each one adds 2 to i and i / 2 counts them. Example: 张三ab has 4 chars and 8 bytes, so i
		// = 4 and the minimum drops from 4 to 4 - 2 = 2, and the name passes.
		if (i == 0) {
			System.out.println("字符串中不含有汉字。");
			// The upper bound is 10 chars whatever the mix of characters. An empty nickname gives
			// i == 0 and fails the lower bound here, before the emptiness check further down.
			if (nicknameEdit.getText().toString().length() > 10) {
				nicknameEdit.setError("昵称长度大于10位");
				return;
			} else if (nicknameEdit.getText().toString().length() < 4) {
				nicknameEdit.setError("昵称长度小于4位");
				return;
			}
		} else if (i > 0) {
			System.out.println("含有  " + i + "  个汉字。");
			if (nicknameEdit.getText().toString().length() > 10) {
				nicknameEdit.setError("昵称长度大于10位");
				return;
			} else if (nicknameEdit.getText().toString().length() < (4 - (i / 2))) {
				nicknameEdit.setError("昵称长度小于4位");
				return;
			}
		}

		// Password rules run only after the nickname passes. The chain stops at the first failure,
		// so only one field shows an error at a time.
		if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
			newPasswordEdit.setError("新密码不能为空");
		} else if (newPassword.length() < 6) {
			newPasswordEdit.setError("新密码少于6位");
		} else if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
			nicknameEdit.setError("昵称不能为空");
		} else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
			confirmPasswordEdit.setError("确认密码不能为空");
		} else if (confirmPassword.length() < 6) {
			confirmPasswordEdit.setError("确认密码不能少于6位");
		} else if (!confirmPasswordEdit.getText().toString()
				.equals(newPasswordEdit.getText().toString())) {
			confirmPasswordEdit.setError("密码与确认密码不同");
		} else {
			// Reached only when every check above has passed; the task object was created at the
			// top of the method either way.
			registerTask.execute(new AccountRequest[] { accountRequest });
		}
	}

	/**
	 * Click events for buttons
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_registered_back:
			finish();
			break;
		}
	}

	@Override
	public void handleMessage2(Message msg) {
	}

}
