/*
 * Second step of rebinding a phone. A typed code is compared with "verifycode" in the "peinuo"
 * shared preferences, and on a match RebindVerifyTask runs with the app's tokenId and the phone
 * number from the "telephonenum" extra. A VerifyCodeTimer with 60 000 ms total and 1000 ms steps
 * starts when the screen opens. The get-code button calls start on that same timer again.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.util.MyApplication;

public class RebindtwoActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	EditText codeInput;
	Button nextButton;
	Button getCodeButton;
	String telephone;
	String account;
	String enteredCode;
	String savedCode;
	VerifyCodeTimer codeTimer;
	RebindVerifyTask verifyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rebindtwo);
		
		// This runs first because it assigns nextButton, which gets its listener a few lines
		// below.
		playMedia();
		
		Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
		
		account=MyApplication.getInstance().tokenId;
		
		// The launching intent must carry extras with "telephonenum". Without extras getExtras
		// returns null and this line throws, and a missing key makes the next line throw.
		telephone=this.getIntent().getExtras().getString("telephonenum");

		Log.i("Main", telephone.toString());
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				verifyCode();
			}
		});
		
		//计时
		codeTimer = new VerifyCodeTimer(RebindtwoActivity.this,
				60000, 1000);
		
		// 60 000 ms with a 1000 ms interval gives one-second steps over a minute.
		codeTimer.start();

		// 获取验证码
		getCodeButton = (Button) findViewById(R.id.btn_rebind_huoqu);
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				codeTimer.start();
			}
		});
	}

	@Override
	public void handleMessage2(Message msg) {
		
	}

	public void playMedia() {
		
		backButton = (ImageView) findViewById(R.id.iv_rebind_two_back);
		codeInput = (EditText) findViewById(R.id.ed_rebindtwo);
		nextButton = (Button) findViewById(R.id.btn_rebindtwo);
		backButton.setOnClickListener(this);

	}

	/**
	 * 验证信息
	 */
	public void verifyCode() {
		
		// An empty entry is rejected with an inline error before preferences are read.
		if (TextUtils.isEmpty(codeInput.getText().toString())) {
			codeInput.setError("验证码不能为空");
		} else {
			enteredCode = codeInput.getText().toString();
			SharedPreferences settings = getSharedPreferences("peinuo",
					Context.MODE_PRIVATE);
			// If no code is stored, the default empty string is returned, which a non-empty entry
			// can never equal.
			savedCode = settings.getString("verifycode", "");
			// The comparison is exact and case-sensitive. Only on a match is a fresh task built
			// with the token and phone.
			if (enteredCode.equals(savedCode)) {
				verifyTask = new RebindVerifyTask(
						RebindtwoActivity.this);
				AccountRequest requestBean = new AccountRequest();
				requestBean.setTokenId(account);
				requestBean.setTelephone(telephone);
				verifyTask.execute(requestBean);
			} else {
				Toast.makeText(this, "验证码不匹配", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_rebind_two_back:
			finish();
			break;
		default:
			break;

		}

	}


}
