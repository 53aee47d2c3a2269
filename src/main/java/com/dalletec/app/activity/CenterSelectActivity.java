/*
 * Fetches the list of centres on a worker thread, signing the request with an MD5 of the command
 * plus a fixed suffix, and keeps the result in list. Tapping a row reads its CenterModel from the
 * adapter and opens PayTuitionActivity with the centre's amount and id as extras. The ll_center
 * view does the same from list only when position holds a chosen index.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CenterAdapter;
import com.dalletec.app.model.CenterModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

public class CenterSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView lv_center_selection;
	private TextView tv_city_current;
	private  List<CenterModel> list;
	private CenterAdapter adapter;
	/**
	 * Index into list for the ll_center path; -1 means nothing is chosen, and the click then does
	 * nothing.
	 */
	private int position=-1;
	private LinearLayout ll_center;

	@Override
	protected void initHandler() {
		super.initHandler();
	    // Replaces the base handler; it reads the message code but acts on no message, so the 102
	    // posted after loading changes nothing on screen.
	    hand=new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		int what=msg.what;
	    	}
	    };
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_select);
		setActivityTitle("中心选择");
		initView();
		registerListener();
		getCenter();
	}

	private void initView() {
		lv_center_selection = (ListView) findViewById(R.id.lv_center_selection);
		tv_city_current = (TextView) findViewById(R.id.tv_city_current);
		ll_center= (LinearLayout) findViewById(R.id.ll_center);
	}

	private void registerListener() {
		ll_center.setOnClickListener(this);
		lv_center_selection.setOnItemClickListener(this);
	}

	private void getCenter() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb=new StringBuffer();
				String socketcmd="getcenters";
				String sign=FrameUtilClass.getMD5(socketcmd+"SOCKET_PWD_PLACEHOLDER");
				// list is written on the worker thread, and any error text goes into sb, which is
				// posted with code 102.
				list=WeWalletNetWork.getCenter("getcenters", sign, sb);
				sendMessage(102, sb);
			}
		}).start();
	}



	@Override
	public void rightButton_click(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_center:
			if (position>-1) {
				Intent intent=new Intent(CenterSelectActivity.this, PayTuitionActivity.class);
				intent.putExtra("amount", list.get(position).getAmount());
				intent.putExtra("centerid", list.get(position).getId());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * The position parameter shadows the field of the same name, which this method leaves
	 * unchanged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CenterModel model = (CenterModel) parent.getItemAtPosition(position);
		String amount=model.getAmount();
		String center_id=model.getId();
		Intent intent=new Intent(CenterSelectActivity.this, PayTuitionActivity.class);
		intent.putExtra("amount",amount);
		intent.putExtra("centerid",center_id);
		this.startActivity(intent);
	}
}
