/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a detail screen on tap.
 * loadData fetches 20 items per page on a worker thread, and the page count comes back in the
 * buffer. Page 1 replaces the list and posts 102, which builds a new adapter. Later pages post 103
 * with their items, which are appended before the adapter is notified. After each load, load-more
 * stays enabled only while the current page is below the page count.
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
import com.dalletec.app.adapter.NewDynamicListAdapter;
import com.dalletec.app.model.NewDynamicModel;
import com.dalletec.app.network.NewDynamicNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.List;

/**
 * 最新动态
 */
public class NewDynamicActivity extends BaseActivity implements XListView.XListViewListener,AdapterView.OnItemClickListener{
	private XListView xlv;
	private NewDynamicListAdapter nadapter;
	private int avg = 20;
	private int page=1;
	/**
	 * Total pages reported by the server; it stays -1 until parsed, which keeps load-more off
	 * after page 1.
	 */
	private int pageCount=-1;
	private List<NewDynamicModel> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdynamic_list);
		setActivityTitle("最新动态");
		xlv=(XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Starts off; the handler turns it on once the page count shows more pages.
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		loadingActivity.showDialog(NewDynamicActivity.this);
		loadData();
	}
	
	private void loadData(){
		loadData(1);
	}
	
	private void loadData(int page) {	
		this.page=page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				List<NewDynamicModel> reList=NewDynamicNetwork.getList(avg,NewDynamicActivity.this.page,sb);
				try{
					// Text that is not a number leaves pageCount at its previous value.
					pageCount = Integer.parseInt(sb.toString());
				}catch(Exception e){}
				if (NewDynamicActivity.this.page==1) {
					// Assigned on the worker thread before message 102 is sent, and read by the
					// handler when it builds the adapter.
					list=reList;
					hand.sendEmptyMessage(102);
				}else {
					hand.obtainMessage(103, reList).sendToTarget();
				}
			}
		}).start();
	}
	
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					xlv.stopRefresh();
					// With pageCount 3, pages 1 and 2 keep load-more on, and at page 3 the check
					// 3<=3 turns it off.
					xlv.setPullLoadEnable(pageCount<=page?false:true);
					nadapter = new NewDynamicListAdapter(null,list,NewDynamicActivity.this);
					xlv.setAdapter(nadapter);
					loadingActivity.cancelDialog();
					break;
				case 103:
					// The new items are appended to the same list the adapter holds, so
					// notifyDataSetChanged shows them without a new adapter.
					list.addAll((List<NewDynamicModel>) msg.obj);
					xlv.stopLoadMore();
					xlv.setPullLoadEnable(pageCount<=page?false:true);
					if(nadapter!=null){
						nadapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewDynamicModel model = (NewDynamicModel)parent.getItemAtPosition(position);
		if(model!=null){
			Intent intent = new Intent(this,NewDynamicDetailedActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		}
	}
	@Override
	public void onRefresh() {
		// A refresh reloads from page 1 and replaces the whole list.
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Increments page before loading, so the stored page matches the last requested page.
		loadData(++page);
	}
	@Override
	public void rightButton_click(View v) {
		
	}
}
