/*
 * Shows a paged list of log entries that are fetched on worker threads and handed to the UI thread
 * through a Handler. Creation, pull-to-refresh and a return from the add screen all load page 1,
 * which replaces the list and rebuilds the adapter (message 102). Pull-up loading fetches the next
 * page and appends it to the same list (message 103). The page field is shared by the worker
 * thread and the handler, and the handler compares it with pageCount to decide whether more pages
 * can be pulled. Tapping a row copies that entry's fields into an Intent for the detail screen.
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
import com.dalletec.app.adapter.SquareAdapter;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志界面
 */
public class SquareActivity extends BaseActivity implements XListView.XListViewListener,AdapterView.OnItemClickListener
{
	/**填充数据的容器*/
	private List<SquareModel> list;
	/**自定义listview*/
	private XListView xlv;
	/**
	 * Current 1-based page, set by loadData before the worker starts and read later by both the
	 * worker and the handler.
	 */
	private int page = 1;
	/** 每页显示多少条*/
	private int avg = 10;
	/**
	 * The handler compares this with page; while pageCount <= page, pull-up loading stays off, so
	 * at its initial -1 it stays off until something assigns a larger value.
	 */
	public static int pageCount = -1;
	private SquareAdapter sapter;
	private final int ADD_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		setActivityTitle("日　志");
		// The add button appears only for a logged-in member whose group id is not "1"; with no
		// member logged in it is hidden.
		if(FrameUtilClass.publicMemberInfo!=null && !"1".equals(FrameUtilClass.publicMemberInfo.getGroupid())){
			setRightImageButtonSrc(R.mipmap.daily_add);
		}else{
			hideRightButton();
		}
		list = new ArrayList<SquareModel>();
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);
		// Kept off until the first page arrives; the handler then decides whether to enable it.
		xlv.setPullLoadEnable(false);
		loadingActivity.showDialog(this);
		loadData();
	}

	public void loadData(){
		loadData(1);
	}
	/**
	 * The parameter is copied into the field so the worker thread and the handler both see the
	 * page being loaded.
	 */
	private void loadData(final int page){
		this.page  = page;
		new Thread(new Runnable() {
			public void run() {
				// With nobody logged in the request goes out with an empty token.
				String tokenid = "";
				if(FrameUtilClass.publicMemberInfo!=null){
					tokenid = FrameUtilClass.publicMemberInfo.getTokenid();
				}
				if(SquareActivity.this.page==1){
					// Page 1 replaces the list reference, so case 102 builds a new adapter around
					// it rather than notifying the old one.
					list = SquareNetwork.getList(tokenid, "", avg, SquareActivity.this.page);
					hand.sendEmptyMessage(102);
				}else{
					List<SquareModel> more = SquareNetwork.getList(tokenid, "", avg, SquareActivity.this.page);
					// The extra page travels in the message, so the shared list is only appended
					// to on the UI thread.
					hand.obtainMessage(103, more).sendToTarget();
				}
			}
		}).start();
	}
	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 102 ://刷新
				xlv.stopRefresh();
				// For example, pageCount 3 with page 1 enables loading more; at page 3 it is
				// disabled.
				xlv.setPullLoadEnable(pageCount <= page?false:true);
				sapter = new SquareAdapter(list, SquareActivity.this);
				xlv.setAdapter(sapter);
				loadingActivity.cancelDialog();
				break;
			case 103 ://加载更多
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount<=page?false:true);
				// Appends to the list the current adapter already holds, so a change notification
				// is enough; this relies on case 102 having created sapter first.
				list.addAll((List<SquareModel>) msg.obj);
				sapter.notifyDataSetChanged();
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Pre-increment updates the field before the call, e.g. page 2 loads page 3.
		loadData(++page);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		SquareModel temp=(SquareModel)parent.getItemAtPosition(position);
		Intent intent=new Intent(this,SquareInfoActivity.class);
		intent.putExtra("getComment", temp.getComment());
		intent.putExtra("getContent", temp.getContent());
		intent.putExtra("getExtra_field", temp.getExtra_field());
		intent.putExtra("getId", temp.getId());
		intent.putExtra("getInputtime", temp.getInputtime());
		intent.putExtra("getIsfavorite", temp.getIsfavorite());
		intent.putExtra("getIspraise", temp.getIspraise());
		intent.putExtra("getNickname", temp.getNickname());
		intent.putExtra("getPoints", temp.getPoints());
		intent.putExtra("getPortrait", temp.getPortrait());
		intent.putExtra("getShare", temp.getShare());
		intent.putExtra("getUserid", temp.getUserid());
		// Each gallery entry is wrapped as a JSONObject and the array is sent as a string; the
		// detail screen reads the "thumb" and "original" keys back from it.
		JSONArray jsonArr = new JSONArray();
		for (int i = 0; i < temp.getGallery().size(); i++) {
			JSONObject json = new JSONObject(temp.getGallery().get(i));
			jsonArr.put(json);
		}
		intent.putExtra("getGallery", jsonArr.toString());
		startActivity(intent);
	}

	@Override
	public void rightButton_click(View view) {
		// When isStartLogin returns true the add screen is not opened.
		if(isStartLogin())
			return;
		Intent intent=new Intent(this, AddSquareContentActivity.class);
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 10 comes from rightButton_click; the list is reloaded from page 1 whatever
		// the result code.
		case 10:
			loadingActivity.showDialog(this);
			loadData();
			break;

		default:
			break;
		}
	}
}
