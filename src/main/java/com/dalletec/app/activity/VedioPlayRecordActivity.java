/*
 * Shows the local play history and opens the player for a tapped entry. loadData(1) reads all
 * records from VideoPlayRecordDBHelper on a worker thread, replaces list and sends 102. The
 * handler then binds a new adapter on the UI thread. Only page 1 triggers a query, so refreshing
 * reloads the whole history and loading more does nothing.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.VideoPlayRecordListAdapter;
import com.dalletec.app.dbhelper.VideoPlayRecordDBHelper;
import com.dalletec.app.model.VideoPlayRecordListModel;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VedioPlayRecordActivity extends BaseActivity  implements XListView.XListViewListener,
		AdapterView.OnItemClickListener{
	private List<VideoPlayRecordListModel> list;
	private VideoPlayRecordListAdapter mapter;
	private XListView xlv;
	private int page = 1;
	private int avg = 10000;
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				// After the full record list is bound, both pull-to-refresh and pull-to-load-more
				// are switched off, so the list no longer offers those gestures.
				xlv.setPullLoadEnable(false);
				xlv.setPullRefreshEnable(false);
				mapter = new VideoPlayRecordListAdapter(list,
						VedioPlayRecordActivity.this);
				xlv.setAdapter(mapter);
				break;
			case 103:
				xlv.stopLoadMore();
				// Load-more stays enabled only while pageCount is greater than page. pageCount
				// starts at -1, which keeps it off.
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				mapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void rightButton_click(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayer_record);
		setActivityTitle("播放记录");
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
		xlv.setPullLoadEnable(false);
		list = new ArrayList<VideoPlayRecordListModel>();
		loadData();
	}
	
	private void loadData() {
		loadData(1);
	}

	/**
	 * page is set on the calling thread before the worker starts, and the worker reads it to
	 * choose the branch.
	 */
	private void loadData(final int p) {
		this.page = p;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer ipt = new StringBuffer();
				if (page == 1) {
					// list is reassigned on the worker thread. The handler reads it only after
					// message 102 arrives, once the assignment is done.
					list = VideoPlayRecordDBHelper.getVideoPlayRecordDBHelper(VedioPlayRecordActivity.this).getRecordAll();
					hand.sendEmptyMessage(102);
				} 
			}
		}).start();
	}

	public static int pageCount = -1;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VideoPlayRecordListModel mta = (VideoPlayRecordListModel) parent.getItemAtPosition(position);
		Intent i = new Intent(VedioPlayRecordActivity.this, VideoPlayerActivity.class);
		i.putExtra("id", mta.getId());
		i.putExtra("title", mta.getTitle());
		i.putExtra("thumb", mta.getThumb());
		i.putExtra("lecturer", mta.getLecturer());
		startActivity(i);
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
