/*
 * Pages through the video list for id, 20 items per page, from MicroClassVideoListNetwork.
 * loadData(p) fetches on a worker thread, and getList writes the total page count into a
 * StringBuffer, which is parsed into pageCount. Page 1 replaces list and rebuilds the adapter
 * through message 102, and later pages are appended through message 103. onCreate starts no load,
 * so the first fetch comes from onRefresh. id and lecturer must be set through the setters before
 * then.
 */
package com.dalletec.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.MicroClassVideoListAdapter;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.network.MicroClassVideoListNetwork;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerListActivity extends BaseActivity implements XListView.XListViewListener,
		AdapterView.OnItemClickListener{
	private List<MicroClassVideoListModel> list;
	private MicroClassVideoListAdapter mapter;
	private XListView xlv;
	private String TAG = "Zhang";
	private int page = 1;
	private int avg = 20;
	private MyCollectAcitivity vpa;
	private String id;
	private String lecturer;
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				if(null!=list){
					list.size();
				}
				xlv.stopRefresh();
				// Load-more is offered while pages remain. For example, pageCount 3 with page 1
				// enables it, and page 3 disables it.
				xlv.setPullLoadEnable(pageCount <= page?false:true);
				mapter = new MicroClassVideoListAdapter(list, VideoPlayerListActivity.this,lecturer);
				xlv.setAdapter(mapter);
				break;
			case 103:
				// msg.obj holds the list fetched for the later page and must be non-null for
				// addAll.
				list.addAll((List<MicroClassVideoListModel>) msg.obj);
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount <= page?false:true);
				mapter.notifyDataSetChanged();
				break;
			}
		};
	};

	public void setId(String value) {
		this.id = value;
	}

	public void setLecturer(String value) {
		this.lecturer = value;
	}

	@Override
	public void rightButton_click(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_videoplayer_anthology);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		list = new ArrayList<MicroClassVideoListModel>();
	}
	
	private void loadData() {
		loadData(1);
	}

	/**
	 * page is assigned before the thread starts, and onLoadMore advances it with ++page.
	 */
	private void loadData(final int p) {
		this.page = p;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer ipt = new StringBuffer();
				if (page == 1) {
					list = MicroClassVideoListNetwork.getList(
							id, avg, page, ipt);
					try {
						// If the count doesn't parse, the exception is swallowed and pageCount
						// keeps its previous value, which starts at -1.
						pageCount = Integer.parseInt(ipt.toString());
					} catch (Exception e) {
					}
					hand.sendEmptyMessage(102);
				} else {
					List<MicroClassVideoListModel> more = MicroClassVideoListNetwork.getList(
							id, avg, page, ipt);
					try {
						pageCount = Integer.parseInt(ipt.toString());
					} catch (Exception e) {
					}
					hand.obtainMessage(103, more).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Static, so its value is shared across every instance of this activity.
	 */
	public static int pageCount = -1;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData(++page);		
	}

}
