/*
 * Shows a paged list of videos for the "id" passed in the launching Intent. Each page is fetched
 * on a background thread and handed to the main-thread Handler: message 102 swaps in a new list
 * and adapter for page 1, and message 103 appends a later page to the existing list.
 * Pull-to-refresh reloads page 1, load-more asks for the next page, and the static pageCount
 * decides whether load-more stays enabled. Tapping a row checks the user state before it opens the
 * player.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.adapter.MicroClassVideoListAdapter;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.network.MicroClassVideoListNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;
import com.dalletec.app.util.UserStateCallback;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MicroClassVideoListActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {
	private int page = 1; // 要获取的页码
	private int avg = 20; // 每页条数
	private String id;
	private XListView xlv;
	private MicroClassVideoListAdapter mapper;
	private List<MicroClassVideoListModel> list;
	/**
	 * Starts at -1 and is not assigned in this class, so until something sets it, pageCount > page
	 * is false for every page from 1 up and load-more stays off.
	 */
	public static int pageCount = -1;

	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For page 1 the worker thread has already replaced the list reference, so a fresh
			// adapter is built around it. Example: with pageCount 3, page 1 enables load-more and
			// page 3 disables it.
			case 102:
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				mapper = new MicroClassVideoListAdapter(list, MicroClassVideoListActivity.this,"");
				xlv.setAdapter(mapper);
				loadingActivity.cancelDialog();
				break;
			case 103:
				// Appends to the same list the adapter holds, so a 102 message must have created
				// mapper first.
				list.addAll((List<MicroClassVideoListModel>) msg.obj);
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				mapper.notifyDataSetChanged();
				break;
			}
		};
	};
	
	@Override
	public void rightButton_click(View v) {
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_microclass_video_list);
		
		// Also forwarded as "mcId" when a video is opened.
		id = getIntent().getStringExtra("id");
		String title=getIntent().getStringExtra("title");
		
		setActivityTitle(title);
		
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Stays off until the first page's response decides it.
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		list = new ArrayList<MicroClassVideoListModel>();
		// Shown only for the first load and dismissed in the 102 branch; refreshes do not show it.
		loadingActivity.showDialog(MicroClassVideoListActivity.this);
		loadData();
	}

	// 请求服务器获取数据

	private void loadData() {
		loadData(1);
	}

	private void loadData(int pageNum) {
		// Set before the thread starts, so the worker and the Handler both read the same page
		// number.
		page = pageNum;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if (page == 1) {
					list = MicroClassVideoListNetwork.getList(id, avg, page);
					hand.sendEmptyMessage(102);
				} else {
					hand.obtainMessage(103, MicroClassVideoListNetwork.getList(id, avg, page)).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Pre-increment moves the field forward first; after page 1 this requests page 2.
		loadData(++page);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		FrameUtilClass.getUserState(new UserStateCallback() {
			
			@Override
			public void userStateCallback(UserState us) {
				// NORMAL opens the player, FAILURE shows a network toast, and any other state
				// sends the user to the login screen.
				if(us==UserState.NORMAL){
					MicroClassVideoListModel mvm=(MicroClassVideoListModel)parent.getItemAtPosition(position);
					Intent i=new Intent(MicroClassVideoListActivity.this, VideoPlayerActivity.class);
					i.putExtra("id", mvm.getId());
					i.putExtra("mcId", MicroClassVideoListActivity.this.id);
					i.putExtra("title", mvm.getTitle());
					i.putExtra("thumb", mvm.getThumb());
					// The player receives the low-quality URL as "videoUrl".
					i.putExtra("videoUrl",mvm.getLow_url());
					startActivity(i);
				}else if(us==UserState.FAILURE){
					Toast.makeText(MicroClassVideoListActivity.this, "请求失败，请检查网络", Toast.LENGTH_LONG).show();
				}else{
					startActivity(new Intent(MicroClassVideoListActivity.this, LoginActivity.class));
				}
			}
		});
	}
}
