/*
 * Shows one question thread and lists its replies fetched from the server; the body, avatar,
 * nickname and time all arrive as Intent extras. getRepltList loads the reply model on a worker
 * thread, stores its data in the list field and signals message 102. The Handler then sets a fresh
 * QuestionReplyAdapter on the ListView. Tapping the reply area opens QuestionReplyActivity with
 * the same courseId and threadId, and when that screen returns result code 112 the replies are
 * fetched again. The header views are filled once in findViewById from fields set earlier in
 * onCreate.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.QuestionReplyAdapter;
import com.dalletec.app.model.ReplyModel;
import com.dalletec.app.network.CourseQuestionNetWork;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 课程问答界面
 *
 */
public class QuestionDetaliActivity extends BaseActivity implements
		View.OnClickListener {

	// 内容
	private String content;
	// 创建时间
	private String createdTime;
	// 图片
	private String mediumAvatar;
	// 昵称
	private String nickname;
	// 问答id
	private String threadId;
	private String courseId;
	// 回复集合
	private List<ReplyModel.DataBean> list;
	private ReplyModel replyModel;
	// 回复控件
	private LinearLayout ll_question_reply;
	
	private ListView mlv_mylistview1;
	
	@Override
	protected void initHandler() {
		super.initHandler();
		// The worker in getRepltList posts here; a new adapter is created on every message, so
		// each refresh replaces the whole list shown.
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 102) {

					QuestionReplyAdapter qisAdapter = new QuestionReplyAdapter(
							QuestionDetaliActivity.this, list);
					mlv_mylistview1.setAdapter(qisAdapter);
					
					qisAdapter.notifyDataSetChanged();

				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detali);

		setActivityTitle("问答详情");
		// All extras are read before findViewById, which writes them straight into the header
		// views.
		courseId = getIntent().getStringExtra("courseId");
		// 内容
		// 问答id
		content = getIntent().getStringExtra("content");
		threadId = getIntent().getStringExtra("threadId");
		// 昵称
		nickname = getIntent().getStringExtra("nickname");
		// 图片
		mediumAvatar = getIntent().getStringExtra("mediumAvatar");
		// 创建时间
		createdTime = getIntent().getStringExtra("createdTime");

		// 注释：初始化控件
		findViewById();
		// 获取回复列表
		getRepltList();
		// 注释：为控件注册监听
		regitserListener();
	}

	/**
	 * 功能：为控件注册监听
	 */
	private void regitserListener() {
		ll_question_reply.setOnClickListener(this);
	}

	/**
	 * 功能：初始化控件
	 */
	private void findViewById() {
		
		TextView tv_questoin_content = (TextView) findViewById(R.id.tv_square_content);
		RoundAngleImageView wiv_square_head = (RoundAngleImageView) findViewById(R.id.wiv_square_head);
		TextView tv_square_nickName = (TextView) findViewById(R.id.tv_square_nickName);
		TextView tv_square_inTime = (TextView) findViewById(R.id.tv_square_inTime);
		tv_questoin_content.setText(content);
		// The avatar is loaded from the URL given in the "mediumAvatar" extra.
		wiv_square_head.setImageWithURL(this, mediumAvatar);
		tv_square_nickName.setText(nickname);
		tv_square_inTime.setText(createdTime);
		ll_question_reply = (LinearLayout) findViewById(R.id.ll_question_reply);
		mlv_mylistview1 = (ListView) findViewById(R.id.mlv_mylistview1);
	}

	/**
	 * 获取回复列表
	 */
	private void getRepltList() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				replyModel = CourseQuestionNetWork.getRepltList(
						getSchoolToken(), courseId, threadId);
				// Total arrives as a string, and the list is only replaced when it parses to a
				// number above zero. For example, "3" sets the list and sends message 102, while
				// "0" or null does nothing, so the ListView keeps what it showed before.
				if (replyModel.getTotal() != null
						&& Integer.parseInt(replyModel.getTotal()) > 0) {

					list = replyModel.getData();

					hand.sendEmptyMessage(102);
				}

			}
		}).start();
	}

	@Override
	public void rightButton_click(View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 回复成功后返回
		if (resultCode == 112) {
			// 获取回复列表
			getRepltList();
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.ll_question_reply) {

			Intent intent = new Intent(this, QuestionReplyActivity.class);
			intent.putExtra("courseId", courseId).putExtra("threadId", threadId);
			// onActivityResult does not check request code 102; only the result code decides the
			// reload.
			startActivityForResult(intent, 102);
		}
	}
}
