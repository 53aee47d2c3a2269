/*
 * Lets a member apply to become a commissioner. On create it shows a loading dialog and fetches
 * the applicant's status on a background thread. The main-thread Handler reads that reply (what
 * 103) and either fills in the form from the stored member info or sends the user on to an upload
 * or review screen. Submitting checks six fields and the agreement flag, asks for confirmation,
 * then posts the form on a thread. A successful reply (what 102) opens the certificate upload
 * screen. Both replies are JSON with an "action" object whose "result" is "ok" on success. The
 * token comes from FrameUtilClass.publicMemberInfo.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.model.BecomeCommissionerModel;
import com.dalletec.app.network.BecomeCommissionerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成为专员页面
 * 
 */
public class BecomeCommissionerActivity extends BaseActivity {
	// 昵称
	private EditText et_become_nickName;
	// 真实姓名
	private EditText et_become_realName;
	// 就读院校
	private EditText et_become_school;
	// 就读专业
	private EditText et_become_Professional;
	// 专长
	private EditText et_become_Specialty;
	// 简介
	private EditText et_become_introduction;
	// 查看协议
	private TextView tv_become_agreement;
	// 协议按钮选中状态
	private ImageView iv_become_AgreementState;
	// 同意状态
	private boolean state = true;

	@Override
	public void rightButton_click(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_commissioner);
		setActivityTitle("成为专员");
		// The flag is reset before findViewId, which sets the agreement image's selected state
		// from it, so the agreement always starts checked.
		state = true;
		findViewId();
		// The dialog is cancelled at the end of the 103 branch of the Handler, which runs for
		// every status reply, successful or not.
		loadingActivity.showDialog(this);
		loadData();
	}

	/**
	 * 初始化页面显示信息
	 */
	private void initViewData() {
		String nickname = FrameUtilClass.publicMemberInfo.getNickname();
		// A non-blank nickname is filled in and locked. A null or blank one leaves the field empty
		// and editable. The real name below follows the same rule.
		if (nickname != null && nickname.trim().length() > 0) {
			et_become_nickName.setText(nickname);// 用户昵称
			et_become_nickName.setEnabled(false);
		}

		String realname = FrameUtilClass.publicMemberInfo.getRealname();
		if (realname != null && realname.trim().length() > 0) {
			et_become_realName.setText(realname);// 用户真实姓名
			et_become_realName.setEnabled(false);
		}

		String description = FrameUtilClass.publicMemberInfo.getDescription();
		if (description != null && description.trim().length() > 0) {
			// The introduction is filled in but stays editable, unlike the nickname and real name.
			et_become_introduction.setText(description);// 用户简介
		}

	}

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs off the main thread. The result, which may be null, goes to the
				// Handler as what 103, where null is treated as a network failure.
				String result = BecomeCommissionerNetwork
						.getSpecialStatus(FrameUtilClass.publicMemberInfo
								.getTokenid());
				Message msg = new Message();
				msg.obj = result;
				msg.what = 103;
				hand.sendMessage(msg);
			}
		}).start();
	}

	private void findViewId() {
		et_become_nickName = (EditText) findViewById(R.id.et_become_nickName);
		et_become_realName = (EditText) findViewById(R.id.et_become_realName);
		et_become_school = (EditText) findViewById(R.id.et_become_school);
		et_become_Professional = (EditText) findViewById(R.id.et_become_Professional);
		et_become_Specialty = (EditText) findViewById(R.id.et_become_Specialty);
		et_become_introduction = (EditText) findViewById(R.id.et_become_introduction);
		tv_become_agreement = (TextView) findViewById(R.id.tv_become_agreement);// 点击查看协议
		tv_become_agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BecomeCommissionerActivity.this,
						BecomeAgreementShowActivity.class));
			}
		});

		iv_become_AgreementState = (ImageView) findViewById(R.id.iv_become_AgreementState);
		// The image's selected state mirrors the flag, and each click flips both together.
		iv_become_AgreementState.setSelected(state);
		iv_become_AgreementState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = !state;
				iv_become_AgreementState.setSelected(state);
			}
		});

	}

	public void btn_submit_becomeInfoClick(View v) {
		// The checks run in order and only the first blank field gets a toast. Input is trimmed,
		// so a field with only spaces counts as blank. submitInfo runs only when all six fields
		// are filled and the agreement is checked.
		if (et_become_nickName.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "昵称不能为空",
					Toast.LENGTH_LONG).show();
		} else if (et_become_realName.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "真实姓名不能为空",
					Toast.LENGTH_LONG).show();
		} else if (et_become_school.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "就读院校不能为空",
					Toast.LENGTH_LONG).show();
		} else if (et_become_Professional.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "就读专业不能为空",
					Toast.LENGTH_LONG).show();
		} else if (et_become_Specialty.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "专长不能为空",
					Toast.LENGTH_LONG).show();
		} else if (et_become_introduction.getText().toString().trim().length() == 0) {
			Toast.makeText(BecomeCommissionerActivity.this, "简介不能为空",
					Toast.LENGTH_LONG).show();
		} else if (!state) {
			Toast.makeText(BecomeCommissionerActivity.this,
					"请阅读并同意专员协议", Toast.LENGTH_LONG).show();
		}
		else {
			submitInfo();
		}
	}

	/**
	 * 信息提交
	 */
	private void submitInfo() {
		final MyAlertDialog myad = new MyAlertDialog(this);
		// The dialog warns that the data cannot be changed after submitting; Cancel only dismisses
		// it and sends nothing.
		myad.setTitle("信息提交后不可修改，\n是否提交？");
		myad.setConfirmText("确定").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myad.dismiss();
				// The field values are copied into the model on the main thread, so the worker
				// thread only touches the model and the token.
				final BecomeCommissionerModel bcm = new BecomeCommissionerModel();
				bcm.setNickname(et_become_nickName.getText().toString());
				bcm.setTruename(et_become_realName.getText().toString());
				bcm.setSchool(et_become_school.getText().toString());
				bcm.setMajor(et_become_Professional.getText().toString());
				bcm.setSpecialty(et_become_Specialty.getText().toString());
				bcm.setIntroduction(et_become_introduction.getText().toString());
				new Thread(new Runnable() {

					@Override
					public void run() {
						String result = BecomeCommissionerNetwork.submitInfo(
								bcm,
								FrameUtilClass.publicMemberInfo.getTokenid());
						Message msg = new Message();
						msg.obj = result;
						msg.what = 102;
						hand.sendMessage(msg);
					}
				}).start();
			}
		});
		myad.setCancelText("取消").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myad.dismiss();
			}
		});
		myad.show();
	}

	/**
	 * The Handler is built while the activity object is created on the main thread, so
	 * handleMessage runs there and can update views. what 102 carries the submit reply and what
	 * 103 the status reply.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				// For a submit reply, a null result or malformed JSON gives the user no feedback;
				// the exception is only printed.
				if (msg.obj != null) {
					try {
						JSONObject job = new JSONObject(msg.obj.toString())
								.getJSONObject("action");
						// optString returns an empty string when "result" is missing, so the else
						// branch runs. There getString("message") throws when "message" is
						// missing, and the catch below handles that.
						if ("ok".equals(job.optString("result"))) {
							Intent i = new Intent(
									BecomeCommissionerActivity.this,
									BecomeUploadImgCertificatesActivity.class);
							startActivity(i);
							BecomeCommissionerActivity.this.finish();
						} else {
							Toast.makeText(BecomeCommissionerActivity.this,
									job.getString("message"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 103:
				if (msg.obj != null) {
					try {
						JSONObject job = new JSONObject(msg.obj.toString())
								.getJSONObject("action");
						if ("ok".equals(job.optString("result"))) {
							// getInt throws a JSONException when "status" is missing. Example:
							// {"action":{"result":"ok","status":2}} opens the review screen with
							// status 2 and an empty fail text, then closes this screen.
							int status = job.getInt("status");
							switch (status) {
							case 0:// 未提交
								initViewData();
								break;
							case 1:// 未上传专员证书
								Intent i = new Intent(
										BecomeCommissionerActivity.this,
										BecomeUploadImgCertificatesActivity.class);
								startActivity(i);
								BecomeCommissionerActivity.this.finish();
								break;
							case 2:// 未上传身份证
								Intent i2 = new Intent(
										BecomeCommissionerActivity.this,
										BecomeUploadImgExamineActivity.class);
								i2.putExtra("status", 2);
								i2.putExtra("fail", "");
								startActivity(i2);
								BecomeCommissionerActivity.this.finish();
								break;
							case 3:// 五步已经完成，审核失败
								// Status 3 is the only status that keeps this screen open. It
								// fills in the form underneath and passes the server's "remark" on
								// as the failure reason.
								initViewData();
								Intent ii = new Intent(
										BecomeCommissionerActivity.this,
										BecomeUploadImgExamineActivity.class);
								ii.putExtra("status", 3);
								ii.putExtra("fail", job.getString("remark"));
								startActivity(ii);
								break;
							case 4:// 五步已经完成，审核中
								Intent iii = new Intent(
										BecomeCommissionerActivity.this,
										BecomeUploadImgExamineActivity.class);
								iii.putExtra("status", 4);
								iii.putExtra("fail", "");
								startActivity(iii);
								BecomeCommissionerActivity.this.finish();
								break;

							// An unknown status leaves the form empty but usable.
							default:
								break;
							}
						} else {
							Toast.makeText(BecomeCommissionerActivity.this,
									job.getString("message"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null reply means the request failed, so the user gets a toast and the
					// screen closes.
					Toast.makeText(BecomeCommissionerActivity.this, "网络异常，请重试！",
							Toast.LENGTH_LONG).show();
					BecomeCommissionerActivity.this.finish();
				}
				// This is reached after every status reply, including the error paths, so the
				// loading dialog shown in onCreate is always dismissed.
				loadingActivity.cancelDialog();
				break;

			default:
				break;
			}
		};
	};
}
