/*
 * Collects a feedback text and a contact entry and sends them through FeedbackSubmitTask. A send
 * needs the isLogin flag in the "peinuo" preferences and two non-empty fields. The user id sent is
 * the application's current tokenId.
 */
package com.ixtabex.peinuo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.FeedbackRequest;
import com.ixtabex.util.ClearEditText;
import com.ixtabex.util.MyApplication;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backView;
	private TextView sendView;
	private ClearEditText contentEdit;
	private ClearEditText contactEdit;

	private FeedbackSubmitTask submitTask;
	private boolean isLoggedIn = false;
	String userId;
	String contact;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		playMedia();
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	public void playMedia() {

		backView = (ImageView) findViewById(R.id.iv_feedback_back);
		backView.setOnClickListener(this);
		contentEdit = (ClearEditText) findViewById(R.id.ed_feedback);
		contactEdit = (ClearEditText) findViewById(R.id.ed_feedback_num);
		sendView = (TextView) findViewById(R.id.tv_feedback_send);
		sendView.setOnClickListener(this);

	}

	public void submitFeedback() {
		SharedPreferences sharedPreferences = getSharedPreferences("peinuo",
				MODE_PRIVATE);
		// Read on every send, so a login made while this screen is open counts at the next tap.
		isLoggedIn = sharedPreferences.getBoolean("isLogin", false);

		if (!isLoggedIn) {
			Toast.makeText(FeedbackActivity.this, "请先登录！", Toast.LENGTH_SHORT)
					.show();
		} else {

			// Only an exactly empty field is rejected; a field holding only spaces passes.
			if (contentEdit.getText().toString().equals("")
					|| contactEdit.getText().toString().equals("")) {
				Toast.makeText(FeedbackActivity.this, "联系方式或意见不得为空!",
						Toast.LENGTH_SHORT).show();
			} else {

				this.userId = MyApplication.getInstance().tokenId;
				this.content = contentEdit.getText().toString();
				this.contact = contactEdit.getText().toString();
				FeedbackRequest request = new FeedbackRequest();
				// A new task is created for each send, and the request is filled in before it is
				// executed.
				this.submitTask = new FeedbackSubmitTask(this);

				request.setUserId(this.userId);
				request.setContact(this.contact);
				request.setContent(this.content);

				this.submitTask.execute(request);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_feedback_back:
			finish();
			break;
		case R.id.tv_feedback_send:
			submitFeedback();
			break;

		}

	}

}
