/*
 * Shows a course's reviews in a pull-to-refresh list. onCreate reads the course id from the intent
 * and loads page 0 on a worker thread, which fetches reviews through MicroClassNetwork, records
 * the total count and passes the result to the UI handler. The handler stops the refresh or
 * load-more spinner and decides whether load-more stays enabled. It then either binds a new
 * adapter or toasts the returned error text.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CourseEvaluationAdapter;
import com.dalletec.app.model.ReviewsModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.List;

/**
 *  课程评价列表
 *
 */
public class CourseEvaluationActivity extends BaseActivity {
	private XListView xlv_courseEvaluation_list; // 课程评论列表
	private CourseEvaluationAdapter cadpter; // 课程评论列表适配器
	private List<ReviewsModel> list; // 课程评论数据
	private String courseId; // 课程id
	
	/**
	 * Zero-based page index. loadData(int) stores it here before the thread starts, and both the
	 * request offset and the load-more check read it.
	 */
	private int page = 0;
	/**
	 * Total review count from the server. It stays -1 until the first reply, which keeps load-more
	 * disabled.
	 */
	private int pageCount = -1;
	private final int PAGENUM = 10 ;

	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					xlv_courseEvaluation_list.stopRefresh();
					// Load-more stays on only while items remain past the current page: with 25 in
					// total and 10 per page, page 0 checks 25 > 10 (on) and page 2 checks 25 > 30
					// (off).
					xlv_courseEvaluation_list.setPullLoadEnable(pageCount > ((page+1)*PAGENUM));
					// When isEmptySb accepts msg.obj the list is bound to a fresh adapter;
					// otherwise msg.obj's text is shown as a toast.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						cadpter = new CourseEvaluationAdapter(list, CourseEvaluationActivity.this);
						xlv_courseEvaluation_list.setAdapter(cadpter);
					} else {
						showToast(msg.obj.toString());
					}
					break;

				case 103:
					xlv_courseEvaluation_list.stopLoadMore();
					xlv_courseEvaluation_list.setPullLoadEnable(pageCount > ((page+1)*PAGENUM));
					if (cadpter!=null) cadpter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_evaluation);
		setActivityTitle("课程评价");
		// 获取当前的课程Id
		courseId = getIntent().getStringExtra("courseId");
		findViewId();
		registerListener();
		
		loadData();
	}

	private void loadData(){
		loadData(0);
	}
	private void loadData(final int page) {
		this.page = page;
		new Thread(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				StringBuffer pageCountSb = new StringBuffer();
				// The offset is page times PAGENUM, so page 2 asks for items 20 to 29. sb collects
				// error text and pageCountSb collects the total.
				List<ReviewsModel> list2 = MicroClassNetwork.getReviews(courseId,CourseEvaluationActivity.this.page*PAGENUM, PAGENUM, sb , pageCountSb);
				pageCount = FrameUtilClass.parseInt(pageCountSb.toString()) ;
				// Page 0 replaces the list, so a refresh drops old reviews. Later pages append and
				// use code 103, so the existing adapter is only notified.
				if(CourseEvaluationActivity.this.page==0){
					CourseEvaluationActivity.this.list = list2;
					sendMessage(102, sb);
				}else{
					CourseEvaluationActivity.this.list .addAll(list2);
					sendMessage(103, sb);
				}
			}
		}).start();
	}

	// 查找View
	private void findViewId() {
		xlv_courseEvaluation_list = (XListView) findViewById(R.id.xlv_courseEvaluation_list);

	}

	// 注册监听器
	private void registerListener() {

	}

	public void rightButton_click(View v) {
		
	}

}
