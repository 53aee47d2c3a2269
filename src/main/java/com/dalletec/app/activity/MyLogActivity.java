/*
 * Shows the signed-in member's log entries in a pull-to-refresh list that is fetched page by page.
 * loadData runs each network call on a background thread, then posts message 102 for the first
 * page (rebuild the adapter) or 103 for a later page (append), and the handler updates the views
 * on the main thread. The page field is shared by the worker threads, the handler and onLoadMore,
 * so the page number is set before each fetch starts. Tapping an item passes its fields as extras
 * to MyLogDetailActivity, and the right button opens AddSquareContentActivity and reloads the
 * first page when it returns.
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
import com.dalletec.app.adapter.MyLogAdapter;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyLogActivity extends BaseActivity  implements XListView.XListViewListener,AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Compared with page to decide whether pull-to-load stays on; at its initial -1 the test
	 * pageCount > page fails, so load-more stays off until a larger value is stored.
	 */
	public static int pageCount = -1;
	private int page=1;
	/**
	 * Sent as the third argument of every getMyLogList call, alongside the page number.
	 */
	private int avg=5;
	private XListView xlv;
	private List<SquareModel> list_mylog;
	private com.dalletec.app.adapter.MyLogAdapter sapter;
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				// Example: pageCount 3 and page 1 give true, so pulling up can fetch page 2; once
				// page reaches 3 the test fails and load-more turns off.
				xlv.setPullLoadEnable(pageCount > page);
				sapter=new com.dalletec.app.adapter.MyLogAdapter(list_mylog, MyLogActivity.this);
				xlv.setAdapter(sapter);
				loadingActivity.cancelDialog();
				break;				
			case 103:
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount > page);
				list_mylog.addAll((List<SquareModel>) msg.obj);
				sapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * <p>Title: rightButton_click</p>
	 * @param view
	 * @see com.dalletec.app.BaseActivity#rightButton_click(android.view.View)
	 */
	@Override
	public void rightButton_click(View view) {
		/**
		 * 检查登录
		 */
		if(isStartLogin()){
			return;
		}
		Intent intent =new Intent(this, AddSquareContentActivity.class);
		// Request code 10 is the value onActivityResult checks before reloading the first page.
		startActivityForResult(intent, 10);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_log);
		setActivityTitle("我的日志");
		setRightImageButtonSrc(R.mipmap.daily_add);
		list_mylog = new ArrayList<SquareModel>();
		xlv=(XListView) findViewById(R.id.xl_log);
		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);
		xlv.setPullLoadEnable(false);
		loadData();
	}
	
	private void loadData(){
		loadData(1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==10){
			/*
			 * 刷新
			 */
			loadingActivity.showDialog(this);
			loadData();
		}
	}
	
	private void loadData(int p){
		// Stored before the thread starts so the worker, the handler's pageCount test and
		// onLoadMore all see the same page.
		page =p;
		if (page==1) {
			loadingActivity.showDialog(this);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo.getTokenid();
				String userId= FrameUtilClass.publicMemberInfo==null?"":FrameUtilClass.publicMemberInfo.getUserid();
				if (page==1) {
					list_mylog=SquareNetwork.getMyLogList(token, userId, avg, page);
					hand.sendEmptyMessage(102);
				}else{
					// Hands the new rows to the handler, which appends them on the main thread to
					// the list the current adapter holds before the 103 notify.
					hand.obtainMessage(103, SquareNetwork.getMyLogList(token, userId, avg, page)).sendToTarget();
				}
			}
		}).start();
	}
	/*
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		loadData();
	}
	/*
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The pre-increment advances the shared page before loadData stores it, so page 2 is
		// fetched after page 1.
		loadData(++page);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		SquareModel sm=(SquareModel) parent.getItemAtPosition(position);
		
		Intent intent=new Intent(this, MyLogDetailActivity.class);
		intent.putExtra("getComment", sm.getComment());
		intent.putExtra("getContent", sm.getContent());
		intent.putExtra("getExtra_field", sm.getExtra_field());
		intent.putExtra("getId", sm.getId());
		intent.putExtra("getInputtime", sm.getInputtime());
		intent.putExtra("getIsfavorite", sm.getIsfavorite());
		intent.putExtra("getIspraise", sm.getIspraise());
		intent.putExtra("getNickname", sm.getNickname());
		intent.putExtra("getPoints", sm.getPoints());
		intent.putExtra("getPortrait", sm.getPortrait());
		intent.putExtra("getShare", sm.getShare());
		intent.putExtra("getUserid", sm.getUserid());
		// The gallery is sent as JSON array text, which MyLogDetailActivity parses back into
		// thumb/original maps.
		intent.putExtra("getGallery", new JSONArray(sm.getGallery()).toString());
		startActivity(intent);
	}
}
