/*
 * First step of password recovery: takes a phone number, checks it, and starts PhoneVerifyTask
 * with a new AccountRequest while disabling the next button. The user-agreement row opens
 * UseragreementActivity, and the back arrow finishes the screen.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;

public class ForgetthepasswordActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private ImageView backView;
	private LinearLayout agreementLayout;
	private CheckBox agreementCheckBox;
	private PhoneVerifyTask verifyTask;

	EditText phoneEdit;

	Button nextButton;

	/**
	 * Holds the number as it was when the check passed, taken just before the task starts.
	 */
	String phone;

	private AccountRequest request;

	@Override
	public void handleMessage2(Message msg) {


	}

	public void playMedia() {

		phoneEdit = (EditText) findViewById(R.id.ed_forgetpsd);
		agreementLayout = (LinearLayout) findViewById(R.id.lin_yonghuxieyi);
		nextButton = (Button) findViewById(R.id.btn_forgetpsd);
		backView = (ImageView) findViewById(R.id.iv_forgetpsd_back);

		agreementLayout.setOnClickListener(this);
		backView.setOnClickListener(this);

		agreementCheckBox = (CheckBox) findViewById(R.id.rb_forgetpsd);
		// Checkbox changes go to AgreementCheckListener, not to this class's onCheckedChanged.
		agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

	}

	public void verifyPhoneAndRequest() {

		// Only length is checked: empty input and input under 11 characters get an error on the
		// field, so "1380013800" (10 characters) is rejected and anything of 11 or more passes.
		if (TextUtils.isEmpty(phoneEdit.getText().toString()))
			phoneEdit.setError("手机号不能为空");
		else if (phoneEdit.getText().toString().length() < 11)
			phoneEdit.setError("手机号码小于11位");
		else {

			phone = phoneEdit.getText().toString();
			request = new AccountRequest();

			this.verifyTask = new PhoneVerifyTask(this);
			this.verifyTask.execute(request);
			// Disabled so repeated taps cannot start a second task; nothing in this class enables
			// it again.
			nextButton.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpsd);
		playMedia();
		// Set after playMedia, which is where nextButton is bound.
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.iv_forgetpsd_back:
			finish();
			break;
		case R.id.btn_forgetpsd:
			Intent localIntent2 = new Intent(this,
					ForgetthepasswordtwoActivity.class);
			startActivity(localIntent2);
			break;
		case R.id.lin_yonghuxieyi:
			Intent localIntent = new Intent(this, UseragreementActivity.class);
			startActivity(localIntent);

			break;

		}

	}

}
