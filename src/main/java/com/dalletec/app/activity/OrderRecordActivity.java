/*
 * Lists the current user's orders and opens the detail screen for a tapped one. getOrderList
 * fetches the list on a worker thread with a signed request and posts message 102; the handler
 * then builds a new adapter from the list, or shows the returned text as a toast. Returning from
 * the detail screen reloads the list so that changes made there show up.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.OrderRecordAdapter;
import com.dalletec.app.model.OrderDetailModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

/*
 * 订单记录
 */
public class OrderRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView lv_orderlist;
	private List<OrderDetailModel> list;
	private OrderRecordAdapter adapter;
	/**
	 * Read from the logged-in member info inside the worker thread and passed on to the detail
	 * screen, so it is set only after that thread has run.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_record);
		setActivityTitle("订单记录");
		initView();
		getOrderList();
	}
	
	private void initView(){
		lv_orderlist = (ListView) findViewById(R.id.lv_orderlist);
		lv_orderlist.setOnItemClickListener(this);
	}
	
	//获取订单列表
	private void getOrderList(){
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				userId = FrameUtilClass.publicMemberInfo.getUserid();
				// The signature is the MD5 of the action name, the user id and a fixed suffix.
				String codeString = "getorderlists"+userId+"SIGN_SALT_PLACEHOLDER";
				String code = FrameUtilClass.getMD5(codeString);
				list = WeWalletNetWork.getOrderList(userId,code, sb);
				sendMessage(102, sb);
			}
		}).start();
		
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102://获取订单列表
					loadingActivity.cancelDialog();
					if(FrameUtilClass.isEmpty(msg.obj.toString())){
						// A fresh adapter is built on each load instead of updating the old one.
						adapter = new OrderRecordAdapter(list, OrderRecordActivity.this);
						lv_orderlist.setAdapter(adapter);
					}else {
						showToast(msg.obj.toString());
					}
					break;
				}
			}
			
		};
	}
	
	@Override
	public void rightButton_click(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter; its id becomes the orderid extra that OrderInfoActivity
		// reads.
		OrderDetailModel model = (OrderDetailModel) parent.getItemAtPosition(position);
		String id1 = model.getId();
		startActivityForResult(new Intent(this, OrderInfoActivity.class).putExtra("orderid", id1).putExtra("userId", userId), 102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the detail screen reloads the list, whatever the result code.
		if(requestCode==102){
			getOrderList();
		}
	}

}
