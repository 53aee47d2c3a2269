/*
 * Collects a title and body for a new question on one course, sends it to the server on a worker
 * thread, and reports the outcome on the UI thread. onClick checks both fields, shows the loading
 * dialog and calls addQuestion. The worker fills a StringBuffer and posts it as message 102 to the
 * Handler built in initHandler. That Handler closes the dialog and either finishes with result 112
 * or shows a toast. courseId comes from the launching Intent's "courseId" extra.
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
 * 课程中问答
 */
public class QuestionActivity extends BaseActivity implements
		View.OnClickListener {

	// 问类内容
	private EditText et_question_text;
	// 标题
	private EditText et_question_title;
	// 确认提交
	private Button btn_question_save;
	private String courseId;

	@Override
	protected void initHandler() {
		super.initHandler();
		// The Handler runs on the thread that created it, so the toast, setResult and finish calls
		// for the worker's result happen on the UI thread.
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 102) {
					loadingActivity.cancelDialog();
					// An empty buffer counts as success; any text in it leads to the fixed "watch
					// the course first" prompt rather than the server's own text.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						showToast("提问成功");
						// Result code 112 tells the caller the question was added.
						setResult(112);
						finish();
					} else {
						showToast("请先观看课程！");
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);

		setActivityTitle("课程问答");

		courseId = getIntent().getStringExtra("courseId");

		// 注释：初始化控件
		findViewById();
		// 注释：为控件注册监听
		regitserListener();
	}

	/**
	 * 功能：为控件注册监听
	 */
	private void regitserListener() {
		btn_question_save.setOnClickListener(this);
	}

	/**
	 * 功能：初始化控件
	 */
	private void findViewById() {
		et_question_text = (EditText) findViewById(R.id.et_question_text);
		btn_question_save = (Button) findViewById(R.id.btn_question_save);
		et_question_title = (EditText) findViewById(R.id.et_question_title);
	}

	/**
	 * 功能：添加提问
	 */
	private void addQuestion(final String content, final String title) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// Title is passed before content here, although addQuestion takes content first.
				CourseQuestionNetWork.addQuestionModel(courseId, title,
						content, "question", "add", getSchoolToken(), sb);
				sendMessage(102, sb);
			}
		}).start();

	}

	@Override
	public void rightButton_click(View view) {
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.btn_question_save) {

			String title = et_question_title.getText().toString().trim();

			String question = et_question_text.getText().toString().trim();

			// Both fields are checked after trimming, so input of only spaces is refused and no
			// request is sent.
			if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(title)) {

				loadingActivity.showDialog(this);
				// 添加提问
				addQuestion(question, title);
			} else {

				showToast("问题或主题不能为空");
			}
		}
	}
}
