/*
 * Shows the questions asked about one course and opens a question's detail on tap. The activity is
 * its own pull-to-refresh and item-click listener: refresh reloads page 0, and load-more requests
 * the next page. Each request runs on a worker thread through CourseQuestionNetWork with the
 * school token and course id. The worker replaces the list and sends 102 for a first page, or
 * sends 103 with the new items as the message object for later pages. The handler rebuilds the
 * adapter for 102 and appends and notifies for 103.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CourseQuestionAdapter;
import com.dalletec.app.model.QuestionListModel;
import com.dalletec.app.network.CourseQuestionNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程问答
 * 
 */
public class CourseQuestionActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {
	private int page = 0;
	/**
	 * Total from the server. It stays -1 until a reply with a positive total arrives, which keeps
	 * load-more disabled.
	 */
	private int pageCount = -1;
	private final int PAGENUM = 50;

	private XListView xlv_coursequestion_list; // 课程问答列表
	private CourseQuestionAdapter courseQuestionAdapter = null; // 课程问答列表适配器
	private List<QuestionListModel.DataBean> list; // 问题列表
	private String courseId; // 课程id
	private QuestionListModel questionListModel;

	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					xlv_coursequestion_list.stopRefresh();
					xlv_coursequestion_list
							.setPullLoadEnable(pageCount > ((page + 1) * PAGENUM));
					// Every first-page result, empty or not, gets a fresh adapter over the current
					// list.
					courseQuestionAdapter = new CourseQuestionAdapter(
							CourseQuestionActivity.this, list);
					xlv_coursequestion_list.setAdapter(courseQuestionAdapter);
					break;

				case 103:
					// An empty load-more reply sends 103 with no object, so only the spinner is
					// stopped and the adapter is notified.
					if (msg.obj != null)
						list.addAll((List<QuestionListModel.DataBean>) msg.obj);
					xlv_coursequestion_list.stopLoadMore();
					xlv_coursequestion_list
							.setPullLoadEnable(pageCount > ((page + 1) * PAGENUM));
					if (courseQuestionAdapter != null)
						courseQuestionAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_question);
		setActivityTitle("课程问答");
		// 获取当前的课程Id
		courseId = getIntent().getStringExtra("courseId");
		xlv_coursequestion_list = (XListView) findViewById(R.id.xlv_coursequestion_list);
		xlv_coursequestion_list.setXListViewListener(this);
		xlv_coursequestion_list.setOnItemClickListener(this);
		loadData();

	}

	private void loadData() {
		getQuestionList(0);
	}

	public void getQuestionList(final int page) {
		// Stored before the thread starts, so the worker's page check and the handler's load-more
		// check see the same page.
		this.page = page;
		new Thread(new Runnable() {
			public void run() {
				StringBuffer pageCountSb = new StringBuffer();
				// start advances with the page, and limit stays at "5".
				String limit = "5";
				String start = String.valueOf(page * 5);
				questionListModel = CourseQuestionNetWork.getQusetionList(
						getSchoolToken(), courseId, start, limit, pageCountSb);
				// With a total of 0 a refresh empties the list, and refresh or load-more is still
				// stopped.
				if (questionListModel.getTotal() > 0) {
					List<QuestionListModel.DataBean> qlm = questionListModel.getData();
					// Parsed only when the total is positive, so an empty reply leaves the
					// previous count in place.
					pageCount = FrameUtilClass.parseInt(pageCountSb.toString());
					if (CourseQuestionActivity.this.page == 0) {
						list = qlm;
						hand.sendEmptyMessage(102);
					} else {
						hand.obtainMessage(103, qlm).sendToTarget();
					}
				} else if (CourseQuestionActivity.this.page == 0) {
					// A new empty list, so the adapter built for 102 never wraps a null list after
					// an empty refresh.
					list = new ArrayList<QuestionListModel.DataBean>();
					hand.sendEmptyMessage(102);
				} else {
					hand.sendEmptyMessage(103);
				}
			}
		}).start();
	}

	@Override
	public void rightButton_click(View v) {
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Pre-increments page, so the next page is both requested and recorded before the worker
		// runs.
		getQuestionList(++page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(CourseQuestionActivity.this,
				QuestionDetaliActivity.class);
		// 列表带有头部视图，位置需减一
		intent.putExtra("courseId", courseId)
				.putExtra("threadId", list.get(position - 1).getId())
				.putExtra("content", list.get(position - 1).getContent())
				.putExtra("nickname",
						list.get(position - 1).getUser().getNickname())
				.putExtra("mediumAvatar",
						list.get(position - 1).getUser().getMediumAvatar())
				.putExtra("createdTime",
						list.get(position - 1).getCreatedTime());
		// The opened screen receives the course id plus the question's id, text, author nickname,
		// avatar and creation time.
		startActivity(intent);
	}
}
