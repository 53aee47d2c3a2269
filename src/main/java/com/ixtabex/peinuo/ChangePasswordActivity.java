/*
 * Changes the user's password. onCreate binds the old, new and repeat fields. The back icon goes
 * through onClick, and the submit button goes to ChangePasswordSubmitListener, which receives this
 * activity. submitPasswordChange checks the inputs in a fixed order, marks the first failing field
 * with an error, and only when every check passes sends an AccountRequest through a new
 * ChangePasswordTask.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.util.Encryptor;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	String token;
	private ImageView backButton;
	private EditText newPasswordInput;
	private EditText confirmInput;
	String oldPasswordHash;
	String newPasswordHash;
	String confirmPasswordHash;
	private Button submitButton;
	private ChangePasswordTask task;
	Context context;

	private EditText oldPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changepassword);
		
		context = this;
		backButton = (ImageView) this.findViewById(R.id.iv_changepassword_back);
		backButton.setOnClickListener(this);

		oldPasswordInput = (EditText) this.findViewById(R.id.ed_changepsd_psd);
		newPasswordInput = (EditText) this.findViewById(R.id.ed_changepsd_newpsd);

		confirmInput = (EditText) this.findViewById(R.id.ed_changepsd_psdagain);
		submitButton = (Button) this.findViewById(R.id.btn_changepsd);

		submitButton.setOnClickListener(new ChangePasswordSubmitListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_changepassword_back:
			finish();
			break;
		}
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	/**
	 * The checks run in this order: old empty, new empty, repeat empty, new equal to old, new
	 * shorter than 6 characters, new different from repeat. Only the first failure is shown. For
	 * example, old "abc123" with new and repeat both "abc12" passes the first four checks, then
	 * fails the length check (5 < 6) on the new-password field.
	 */
	public void submitPasswordChange() {
		if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
			oldPasswordInput.setError("旧密码不能为空");
		} else if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
			newPasswordInput.setError("新密码不能为空");
		} else if (TextUtils.isEmpty(confirmInput.getText().toString())) {
			confirmInput.setError("再次输入密码不能为空");
		} else if (newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())) {
			newPasswordInput.setError("新密码与旧密码不能相同");
		} else if (newPasswordInput.getText().toString().length() < 6) {
			newPasswordInput.setError("新密码少于6位");
		} else if (!newPasswordInput.getText().toString().equals(confirmInput.getText().toString())) {
			confirmInput.setError("两次输入密码不一致");
		} else {
			AccountRequest account = new AccountRequest();
			// The token is read from the "peinuo" preferences under "tokenid". If the key is
			// missing, the field's current value is kept, which is null on the first submit. The
			// token stays in the field and is not set on the request here.
			token = getSharedPreferences("peinuo", MODE_PRIVATE).getString("tokenid", token);
			oldPasswordHash = Encryptor.encrypt(oldPasswordInput.getText().toString());
			newPasswordHash = Encryptor.encrypt(newPasswordInput.getText().toString());
			confirmPasswordHash = Encryptor.encrypt(confirmInput.getText().toString());
			// The request carries the new password passed through Encryptor.encrypt twice. The old
			// and repeat hashes are only stored in fields.
			account.setPassword(Encryptor.encrypt(newPasswordHash));
			task = new ChangePasswordTask(this);
			task.execute(account);
		}
	}
}
