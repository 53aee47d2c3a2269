/*
 * Edits the member's real name and sex. The current values from FrameUtilClass.publicMemberInfo
 * fill the form, and two image views switch sex between "0" and "1". Saving sends "name;sex" to
 * MemberManagerNetwork on a worker thread. The worker passes the error buffer under code 102 to
 * the handler, which closes the loading dialog. On success the handler updates and saves the
 * shared member info, then closes the screen; otherwise it shows the error.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

/**
 *修改用户信息中的姓名、性别
 */
public class TrueNameChangeActivity extends BaseActivity {

	@Override
	public void rightButton_click(View v) {

	}

	private Button btn_truename_photo;
	private EditText cet_truename_text;
	private ImageView iv_truename_man;
	private ImageView iv_truename_woman;
	/**
	 * "0" for the man option, "1" for the woman option; sent together with the name.
	 */
	private String sex;

	@Override
	protected void initHandler() {
		super.initHandler();
		// Handles code 102, the code that save's worker passes to sendMessage with the error
		// buffer.
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					loadingActivity.cancelDialog();
					// An empty buffer means success: the name is read again from the edit text,
					// stored with sex in the shared member info and saved before finishing.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						FrameUtilClass.publicMemberInfo
								.setRealname(cet_truename_text.getText()
										.toString().trim());
						FrameUtilClass.publicMemberInfo.setSex(sex);
						FrameUtilClass.saveMemberInfo(TrueNameChangeActivity.this);
						finish();
					} else {
						showToast(msg.obj.toString());
					}
					break;
				default:
					break;
				}
			};
		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truename_change);

		setActivityTitle("姓名 性别");
		findViewId();
		registerListener();
		
		cet_truename_text.setText(FrameUtilClass.publicMemberInfo.getRealname());
		sex = FrameUtilClass.publicMemberInfo.getSex();
		// Any stored value other than "0", null included, selects the woman option.
		if ("0".equals(sex)) {
			selectMan();
		} else {
			selectWoMan();
		}
	}

	private void findViewId() {
		// This field is bound to the save button.
		btn_truename_photo = (Button) findViewById(R.id.btn_truename_save);
		cet_truename_text = (EditText) findViewById(R.id.cet_truename_text);
		iv_truename_man = (ImageView) findViewById(R.id.iv_truename_man);
		iv_truename_woman = (ImageView) findViewById(R.id.iv_truename_woman);
	}

	private void registerListener() {
		TOnClickListener l = new TOnClickListener();
		btn_truename_photo.setOnClickListener(l);
		iv_truename_man.setOnClickListener(l);
		iv_truename_woman.setOnClickListener(l);
	}

	class TOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_truename_man:
				selectMan();
				break;
			case R.id.iv_truename_woman:
				selectWoMan();
				break;
			case R.id.btn_truename_save:
				save();
				break;
			}
		}
	}

	private void selectMan() {
		sex = "0";
		// Both views are set each time so only one shows as chosen.
		iv_truename_woman.setSelected(false);
		iv_truename_man.setSelected(true);
	}

	private void selectWoMan() {
		sex = "1";
		iv_truename_woman.setSelected(true);
		iv_truename_man.setSelected(false);
	}

	private void save() {
		String nn = cet_truename_text.getText().toString().trim();
		// A name that is blank after trimming stops the save with a toast, and no request is sent.
		if ("".equals(nn)) {
			showToast("请填写有效昵称");
			return;
		}
		loadingActivity.showDialog(this);
		// Name and sex are joined with ";", e.g. "Alex" with the man option gives "Alex;0".
		final String temp = nn + ";" + sex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// The result comes back only through sb, which is passed on unchanged to the
				// handler.
				MemberManagerNetwork
						.modifyinfoByAll(
								FrameUtilClass.publicMemberInfo
										.getTokenid(), temp, sb,3,
								6);
				sendMessage(102, sb);
			}
		}).start();
	}
}
