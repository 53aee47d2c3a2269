/*
 * Lets the user rate and review one course. onCreate takes the course id from the intent and wires
 * the submit button. A click shows a loading dialog and sends the rating and trimmed text through
 * MicroClassNetwork.commitCourse on a worker thread. The handler closes the dialog; on an empty
 * error buffer it toasts success, flags the course detail screen for refresh, returns result 111
 * and finishes, and otherwise it shows the error text.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.fragment.CourseDetailFragment;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

/**
 *   课程评价
 */
public class EvaluationSubmitActivity extends BaseActivity {

	private EditText et_evaluation_text; // 评价内容
	private RatingBar rb_evaluation_rating; // 评分
	private Button btn_email_save;

	private String courseId; // 课程id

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
						showToast("评价成功");
						// 标记课程详情需要刷新
						CourseDetailFragment.isRefresh = true;
						// Result 111 lets a caller that started this screen for a result tell a
						// successful submit apart from backing out.
						setResult(111);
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
		setContentView(R.layout.activity_evaluation_submit);
		setActivityTitle("课程评价");
		// 获取当前的课程Id
		this.courseId = getIntent().getStringExtra("courseId");
		
		findViewId();
		registerListener();
	}

	// 查找View
	private void findViewId() {
		et_evaluation_text = (EditText) findViewById(R.id.et_evaluation_text);
		rb_evaluation_rating = (RatingBar) findViewById(R.id.rb_evaluation_rating);
		btn_email_save = (Button) findViewById(R.id.btn_email_save);
	}

	// 注册监听器
	private void registerListener() {

		EOnClickListener lis = new EOnClickListener();
		btn_email_save.setOnClickListener(lis);
	}

	public void rightButton_click(View v) {
		
	}
	
	class EOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_email_save:
				// The dialog opens on every click, and the handler's case 102 closes it whether
				// the submit succeeded or failed.
				loadingActivity.showDialog(EvaluationSubmitActivity.this);
				new Thread(new Runnable() {
					public void run() {
						StringBuffer sb = new StringBuffer();
						MicroClassNetwork.commitCourse(
								getSchoolToken(),
								courseId,
								rb_evaluation_rating.getRating() + "",
								et_evaluation_text.getText().toString().trim(),
								sb);
						sendMessage(102, sb); 
					}
				}).start();
				break;
			default:
				break;
			}
		}
	}
}
