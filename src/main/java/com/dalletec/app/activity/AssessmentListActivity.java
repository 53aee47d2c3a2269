/*
 * Shows the assessment list page by page in a pull-to-refresh list, fetching each page on a
 * background thread and applying it on the main thread through the handler. loadData(int) sets the
 * shared page field, and the worker thread reads it to choose the message: 102 replaces the list
 * on page 1, and 103 carries the rows of a later page to append. A non-empty error buffer turns
 * either message into 104. Tapping a row opens the detail screen with the row's id, title and
 * thumbnail.
 */
package com.dalletec.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.AssessmentAdapter;
import com.dalletec.app.model.AssessmentListModel;
import com.dalletec.app.network.AssessmentNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;
import com.dalletec.app.widget.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class AssessmentListActivity extends BaseActivity implements OnItemClickListener,XListViewListener{
	
	/**
	 * Read by the handler to decide whether pull-to-load stays on, for example pageCount 3 keeps
	 * it on at page 2 and turns it off at page 3; at -1 it stays off.
	 */
	public static int pageCount = -1;
	private int page=1;
	private XListView xlv;
	private AssessmentAdapter aapter;
	private List<AssessmentListModel> list;
	/**
	 * Passed to AssessmentNetwork.getList as the page size.
	 */
	private int avg = 5;//每页加载最大内容条数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_list);
		setActivityTitle("在线评估");
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Load-more starts off and is turned on only after a page arrives and the handler finds
		// pageCount above page.
		xlv.setPullLoadEnable(false);
	    xlv.setOnItemClickListener(this);
	    list = new ArrayList<AssessmentListModel>();
	    loadingActivity.showDialog(this);
	    loadData();
	}
	/**
	 *  处理请求回来的列表数据
	 */
	private Handler hand = new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// A 104 (error) message stops the spinners, closes the loading dialog and shows the error.
			switch (msg.what) {
			case 102: // 第一页刷新
				xlv.stopRefresh();
				xlv.setPullLoadEnable((pageCount <= page)? false: true);
				// A new adapter is needed because the worker thread put a new list object into the
				// field for page 1.
				aapter = new AssessmentAdapter(list, AssessmentListActivity.this);
				xlv.setAdapter(aapter);
				loadingActivity.cancelDialog();
				break;
			case 103: // 下一页刷新
				xlv.stopLoadMore();
				xlv.setPullLoadEnable((pageCount <= page) ? false : true);
				// The list object is kept and appended to here, so notifying the existing adapter is
				// enough.
				list.addAll((List<AssessmentListModel>) msg.obj);
				aapter.notifyDataSetChanged();
				break;
			case 104:
				xlv.stopRefresh();
				xlv.stopLoadMore();
				loadingActivity.cancelDialog();
				Toast.makeText(AssessmentListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private void loadData(){		
		loadData(1);
	}
	private void loadData(int index) {
		page = index;
		//开启一个线程加载网络数据
		new Thread(new Runnable() {
			public void run() {
				StringBuffer errMsg = new StringBuffer();
				// This local list shadows the field, and page is read here on the worker thread
				// after loadData(int) set it.
				List<AssessmentListModel> list = AssessmentNetwork.getList(avg, page, errMsg);
				Message msg = new Message();
				if (page == 1) {
					// The field is assigned before the message is sent, so the handler sees the
					// new list when 102 arrives.
					AssessmentListActivity.this.list = list;
					msg.what = 102;
				} else {
					msg.obj = list;
					msg.what = 103;
				}
				if (errMsg.length() > 0) {
					// An error overrides 102/103 even though page 1 has already replaced the list.
					msg.what = 104;
					msg.obj = errMsg;
				}
				hand.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The null check skips positions that return no item.
		AssessmentListModel model = (AssessmentListModel) parent.getItemAtPosition(position);
		if(model!=null)
		{
			Intent intent=new Intent(AssessmentListActivity.this, AssessmentInfoActivity.class);
			intent.putExtra("id", model.getId());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("thumb", model.getThumb());
			startActivity(intent);
		}
	}
	@Override
	public void rightButton_click(View arg0) {
		
	}
	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1, which replaces the whole list.
		loadData();
	}
	@Override
	public void onLoadMore() {
		// The pre-increment requests the next page, and loadData(int) stores the same value in
		// page again.
		loadData(++page);
	}
}
