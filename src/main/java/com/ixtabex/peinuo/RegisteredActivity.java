/*
 * First registration step. It takes a phone number, enables the register button only while the
 * agreement box is checked, and runs RegisterTask with a new AccountRequest when the number passes
 * the checks. Tapping the agreement row opens UseragreementActivity, and the back arrow finishes.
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

/**
 * 账号注册
 */

public class RegisteredActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener  {
	/**
	 * 返回按钮
	 */
	private ImageView backButton;
	private LinearLayout agreementLayout;
	private CheckBox agreeCheckBox;
	EditText phoneInput;
	String phone;
	Button registerButton;
	private RegisterTask registerTask;
	private AccountRequest requestBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registered);

		playMedia();
		
		
		// Registered after playMedia because playMedia assigns registerButton. Presses go to
		// submitPhone, not to this activity's onClick.
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				submitPhone();
				
			}
		});

	}

	public void playMedia() {
		phoneInput = (EditText) findViewById(R.id.ed_registered);
		agreementLayout=(LinearLayout) findViewById(R.id.lin_yonghuxieyi);
		registerButton = (Button) findViewById(R.id.btn_registered);
		backButton = (ImageView) findViewById(R.id.iv_registered_back);
		agreementLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.rb_registered);
		// The button's enabled state mirrors the checkbox on every change, so unchecking it blocks
		// submission again.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					registerButton.setEnabled(true);
				else
					registerButton.setEnabled(false);
			}
		});

	}

	/**
	 * 提交手机号
	 */
	public void submitPhone() {
		
		// Same rules as the rebind screen: an empty entry is rejected, then anything shorter than
		// 11 characters. Otherwise the number is stored and a new RegisterTask runs.
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			phoneInput.setError("手机号不能为空");
		} else if (phoneInput.getText().toString().length()<11) {
			phoneInput.setError("手机号码小于11位");
		} else {
			phone = phoneInput.getText().toString();
			requestBean=new AccountRequest();
			registerTask = new RegisterTask(RegisteredActivity.this);
			registerTask.execute(requestBean);
			// The button stays enabled after a task starts, so each further valid press creates
			// and runs another task.
			registerButton.setEnabled(true);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the agreement row and the back arrow are registered with this listener.
		case R.id.lin_yonghuxieyi:
			startActivity(new Intent(RegisteredActivity.this,UseragreementActivity.class));
			break;
		case R.id.iv_registered_back:
			finish();
			break;
		case R.id.btn_registered:
			startActivity(new Intent(RegisteredActivity.this,RegisteredTwoActivity.class));
			break;
		default:
			break;

		}

	}

	/**
	 * Empty; the checkbox uses its own anonymous listener set in playMedia.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


	}

	@Override
	public void handleMessage2(Message msg) {
		
	}

}
