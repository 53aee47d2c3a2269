/*
 * Lists the signed-in member's question-and-answer conversations in pages. It uses the same
 * worker-thread and Handler pattern: the worker fetches with the member's token id, 102 rebuilds
 * the adapter for page 1, and 103 appends later pages. Page 1 reloads on every onResume and when a
 * result returns with request code 10. When launched with a "touser" extra, rows whose receiver
 * matches get their unread count raised by one before display. onCreate restores member info from
 * shared preferences when the static field is null, because loadData reads its token id.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.MyAskAnswerAdapter;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.model.MyAskAnswerModel;
import com.dalletec.app.network.MyAskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SharePreferenceUtil;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyAskAnswerListActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {

	private List<MyAskAnswerModel> list;
	private XListView xlv;
	private MyAskAnswerAdapter mapper;

	/**
	 * Value of the "touser" extra; null when the Intent has none, which skips the unread
	 * adjustment.
	 */
	private String tu;
	public static int pageCount = -1;
	private int page = 1;
	private int avg = 20;
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				mapper = new MyAskAnswerAdapter(list, MyAskAnswerListActivity.this);
				xlv.setAdapter(mapper);
				loadingActivity.cancelDialog();
				break;
			case 103:
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				list.addAll((List<MyAskAnswerModel>) msg.obj);
				mapper.notifyDataSetChanged();
				// The dialog is cancelled here as well, because loadData shows it for every
				// request, including load-more.
				loadingActivity.cancelDialog();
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
		setContentView(R.layout.activity_my_askanswer_list);
		// 获取xlv控件
		xlv = (XListView) findViewById(R.id.xl_askanswer);
		xlv.setXListViewListener(this);// 设置刷新监听
		xlv.setOnItemClickListener(this);// 设置item点击监听
		xlv.setPullLoadEnable(false); // 设置加载更多 为false
		// 新建对象
		list = new ArrayList<MyAskAnswerModel>();
		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_frame_common_top_centerText);
		tvTitle.setText("我的问答");
		// 获得传来的跳转标志
		tu = getIntent().getStringExtra("touser");
		// This must run before loadData dereferences publicMemberInfo; onCreate always runs before
		// the onResume that triggers the first load.
		if (FrameUtilClass.publicMemberInfo == null) {
			FrameUtilClass.publicMemberInfo = (MemberInfoModel) new SharePreferenceUtil(
					MyAskAnswerListActivity.this, "DALLETEC_DATA")
					.getObjectData(FrameUtilClass.LOCALSAVEMEMBERKEY);
		}
	}

	/**
	 * 刷新列表数据
	 */

	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen becomes visible, so returning from a
		// conversation refreshes the list.
		loadData();
	};

	private void loadData() {
		loadData(1);
	}

	private void loadData(int pageNum) {
		page = pageNum;
		// Shown for every page; both Handler branches cancel it.
		loadingActivity.showDialog(MyAskAnswerListActivity.this);
		// 开启新线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (page == 1) {
					list = MyAskAnswerNetwork.getList(avg, page,
							FrameUtilClass.publicMemberInfo.getTokenid());
					if (tu != null) {
						// Example: a row with receiveid equal to tu and noreadcount "2" is stored
						// as "3". A non-numeric count makes parseInt throw on the worker thread.
						for (MyAskAnswerModel mm : list) {
							if (mm.getReceiveid().equals(tu)) {
								String norString = mm.getNoreadcount();
								int cor = Integer.parseInt(norString);
								cor = cor + 1;
								mm.setNoreadcount(cor + "");
							}
						}
					}
					hand.sendEmptyMessage(102);
				} else {
					hand.obtainMessage(103, MyAskAnswerNetwork.getList(avg, page,
							FrameUtilClass.publicMemberInfo.getTokenid())).sendToTarget();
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
		// Pre-increment updates the field before loadData assigns it again, so the next page is
		// requested.
		loadData(++page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 10 shows the dialog and reloads page 1.
		case 10:
			loadingActivity.showDialog(MyAskAnswerListActivity.this);
			loadData();
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyAskAnswerModel mm = (MyAskAnswerModel) parent
				.getItemAtPosition(position);
		// The conversation screen gets the nickname as its title, plus the receiver, sender and
		// group ids.
		Intent i = new Intent(this, AskAnsweRecordrActivity.class);
		i.putExtra("title", mm.getNickname());
		i.putExtra("receiveid", mm.getReceiveid());
		i.putExtra("sendid", mm.getSendid());
		i.putExtra("groupid", mm.getGroupid());
		startActivity(i);

	}
}
