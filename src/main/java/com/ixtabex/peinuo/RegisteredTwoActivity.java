/*
 * Second registration step: it checks the code the user types against the code the previous screen
 * passed in, entirely on the device, and opens the password and nickname step when they match. A
 * countdown timer starts as soon as the screen opens. A separate button gets a listener for
 * fetching the code again.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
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

public class RegisteredTwoActivity extends BaseActivity implements
		OnClickListener {

	Button verifyButton;
	Button fetchCodeButton;
	String inputCode;
	String verifyCode;
	String phone;
	CodeTask codeTask;
	CodeCountDownTimer countDownTimer;
	EditText codeEdit;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registeredtwo);
		playMedia();
		// This toast relies on the previous screen having sent the code; nothing here sends one.
		showShortToast("验证码已发送");
		phone = getIntent().getExtras().getString("telephonenum");
		verifyButton.setOnClickListener(new VerifyButtonListener(this));

		// Created with 60000 and 1000 and started at once, without waiting for a click.
		countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
		countDownTimer.start();
		fetchCodeButton = (Button) findViewById(R.id.btn_registered_huoqu);
		fetchCodeButton.setOnClickListener(new FetchCodeButtonListener(this));
	}

	public void playMedia() {
		backButton = (ImageView) findViewById(R.id.iv_registered_two_back);
		codeEdit = (EditText) findViewById(R.id.ed_registeredtwo);
		verifyButton = (Button) findViewById(R.id.btn_registeredtwo);
		backButton.setOnClickListener(this);
	}

	public void submitCode() {
		if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			codeEdit.setError("验证码不能为空");
		} else {
			inputCode = codeEdit.getText().toString();
			verifyCode = getIntent().getExtras().getString("verifycode");
			// Plain string equality, so the match is case-sensitive and a code with extra spaces
			// fails.
			if (inputCode.equals(verifyCode)) {
				showShortToast("验证码正确");
				// The phone and the verified code go forward under the extra names
				// RegisteredThreeActivity reads. finish() removes this screen, so pressing back
				// from the next step does not return here.
				Intent i = new Intent(this, RegisteredThreeActivity.class);
				i.putExtra("telephonenum", phone);
				i.putExtra("code", verifyCode);
				startActivity(i);
				finish();
			} else {
				showShortToast("验证码不匹配");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_registered_two_back:
			finish();
			break;
		}
	}

	@Override
	public void handleMessage2(Message msg) {
	}

}
