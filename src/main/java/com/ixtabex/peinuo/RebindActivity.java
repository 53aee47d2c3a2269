/*
 * Collects a phone number and, once it passes the emptiness and length checks, runs RebindTask
 * with a new AccountRequest. The accepted number is kept in the phone field. The back arrow
 * finishes the activity.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;

public class RebindActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	EditText phoneInput;
	String phone;
	Button submitButton;
	private RebindTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rebind);
		this.playMedia();
	}

	@Override
	public void handleMessage2(Message msg) {
		
	}

	public void playMedia() {
		phoneInput = (EditText) findViewById(R.id.ed_rebind);

		submitButton = (Button) findViewById(R.id.btn_rebind);
		
		// The submit button gets its own listener, so its presses go straight to submitPhone.
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				submitPhone();
				
			}
		});

		backButton = (ImageView) findViewById(R.id.iv_rebind_back);

		backButton.setOnClickListener(this);
	}

	/**
	 * 提交手机号
	 */
	public void submitPhone() {
		
		// The emptiness check comes first, then any text shorter than 11 characters is rejected.
		// For example, 1380013 (7 characters) fails, while 11 or more pass. Only the length is
		// checked, not the digits.
		if (phoneInput.getText().toString().equals("")) {
			phoneInput.setError("手机号不能为空");
		} else if (phoneInput.getText().toString().length()<11) {
			phoneInput.setError("手机号码小于11位");
		} else {
			phone = phoneInput.getText().toString();
			AccountRequest requestBean=new AccountRequest();
			// A new task is created on each valid submit, because an AsyncTask instance can be
			// executed only once.
			submitTask = new RebindTask(RebindActivity.this);
			submitTask.execute(requestBean);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Only the back arrow is registered with this listener, so this is the case that runs.
		case R.id.iv_rebind_back:
			finish();
			break;
		case R.id.btn_rebind:
			startActivity(new Intent(RebindActivity.this,RegisteredTwoActivity.class));
			break;
		default:
			break;

		}

	}

}
