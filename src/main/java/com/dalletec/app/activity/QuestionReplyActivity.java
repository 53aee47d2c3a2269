/*
 * Sends a reply to one question thread, identified by the "courseId" and "threadId" extras, and
 * returns to the caller. onClick refuses a blank reply, shows the loading dialog and calls
 * replyQuestion. Its worker thread posts the StringBuffer filled by the network call as message
 * 102. The Handler closes the dialog and either shows the buffer's text or finishes with result
 * 112, which makes QuestionDetaliActivity reload its replies.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.CourseQuestionNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

/**
 * 课程中回复
 */
public class QuestionReplyActivity extends BaseActivity implements
		View.OnClickListener {

	// 问类内容
	private EditText et_question_text;
	// 确认提交
	private Button btn_question_save;
	private String threadId, courseId;

	@Override
	protected void initHandler() {
		super.initHandler();
		// The Handler is created on the UI thread, so the worker's message 102 is handled there.
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 102) {
					loadingActivity.cancelDialog();
					// An empty buffer means success; otherwise the buffer's own text is shown,
					// unlike the question screen's fixed prompt.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						showToast("回复成功");
						setResult(112);
						finish();
					} else {
						showToast(msg.obj.toString());
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_reply);

		setActivityTitle("问答回复");
		courseId = getIntent().getStringExtra("courseId");
		threadId = getIntent().getStringExtra("threadId");

		// 注释：初始化控件
		findViewById();
		// 注释：为控件注册监听
		regitserListener();
	}

	/**
	 * 功能：初始化控件
	 */
	private void findViewById() {
		et_question_text = (EditText) findViewById(R.id.et_question_text);
		btn_question_save = (Button) findViewById(R.id.btn_question_save);
	}

	/**
	 * 功能：为控件注册监听
	 */
	private void regitserListener() {
		btn_question_save.setOnClickListener(this);
	}

	@Override
	public void rightButton_click(View view) {
	}

	/**
	 * 回复提问
	 */
	private void replyQuestion(final String content) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// sb collects whatever the network call writes, and the Handler tests it.
				CourseQuestionNetWork.replyQuestion(getSchoolToken(), courseId,
						threadId, content, sb);
				sendMessage(102, sb);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.btn_question_save) {

			String question = et_question_text.getText().toString().trim();
			// The check runs after trimming, so a reply of only spaces is refused without a
			// request.
			if (TextUtils.isEmpty(question)) {

				showToast("回复不能为空");

			} else {

				loadingActivity.showDialog(this);
				// 添加回复
				replyQuestion(question);
			}
		}
	}
}
