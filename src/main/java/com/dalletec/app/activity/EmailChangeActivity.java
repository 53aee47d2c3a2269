/*
 * Edits the member's email. onCreate fills the field from the shared member info. The save button
 * checks the format, shows a loading dialog and sends the trimmed address through
 * MemberManagerNetwork on a worker thread. The handler closes the dialog; when the error buffer is
 * empty it copies the field into the shared member info and finishes, and otherwise it toasts the
 * error.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

/**
 *  修改邮箱
 *
 */
public class EmailChangeActivity extends BaseActivity {

	private EditText cet_email_text;
	private Button btn_email_save;

	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					loadingActivity.cancelDialog();
						if (FrameUtilClass.isEmptySb(msg.obj)) {
							// The shared copy is updated only after the server accepts the change.
							// It uses the field's current text, trimmed the same way as the sent
							// value.
							FrameUtilClass.publicMemberInfo.setEmail(cet_email_text.getText().toString().trim());
							finish();
						} else {
							showToast(msg.obj.toString());
						}
					break;
				
				}
			}
		};
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_change);
		setActivityTitle("邮箱");

		cet_email_text = (EditText) findViewById(R.id.cet_email_text);
		btn_email_save = (Button) findViewById(R.id.btn_email_save);

		cet_email_text.setText(FrameUtilClass.publicMemberInfo.getEmail());
		
		EOnClickListener lis = new EOnClickListener();
		btn_email_save.setOnClickListener(lis);
	}

	private void save() {
		// nn is final so the worker thread can capture the same trimmed value that was validated.
		final String nn = cet_email_text.getText().toString().trim();
		// Rejected input returns before the dialog opens, so no request starts.
		if (!FrameUtilClass.checkEmail(nn)) {
			showToast("请填写有效邮箱");
			return;
		}
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				// sb gathers any error text from the call, and case 102 of the handler reads it as
				// msg.obj.
				MemberManagerNetwork.modifyinfoByAll(FrameUtilClass.publicMemberInfo.getTokenid(), nn, sb, 1);
				sendMessage(102, sb);
			}
		}).start();
	}

	public void rightButton_click(View v) {
		
	}
	
	class EOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_email_save:
				save();
				break;

			default:
				break;
			}
		}
	}
}
