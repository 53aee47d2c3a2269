/*
 * Wallet menu with four entries: virtual coins, the wallet account, tuition payment and order
 * records. The coin entry opens MyPBActivity only when isStartBingDing() returns false, and the
 * tuition and record entries open their screens directly. The wallet entry shows a loading dialog
 * and queries the account status on a worker thread, which posts message 102. If no error text
 * comes back, status "1" opens the wallet info screen and the other statuses start nothing.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.WeWalletModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包界面
 *
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_mypb,//我的虚拟币
						ll_wewallet,//我的微联钱包
						ll_paytuition,//缴纳学费
						ll_order_record;//我的订单记录
	/**
	 * Written by the worker in getIfInfo and read by the handler once message 102 arrives.
	 */
	private WeWalletModel weWalletModel=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		setActivityTitle("我的钱包");
		findViewById();
		registerListener();
	}
	
	@Override
	protected void initHandler() {
		super.initHandler();
		hand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String messageInfo;
				int state =msg.what;
				switch(state){
				case 102:
					loadingActivity.cancelDialog();
					// An empty buffer means the status call reported no error, so weWalletModel's
					// status is read next.
					if(FrameUtilClass.isEmpty(msg.obj.toString())){	
						switch(weWalletModel.getStatus()){
						case "1":
							startActivity(new Intent(MyWalletActivity.this,WeWalletInfoActivity.class));
							break;
						case "2":
							Map<String,String> params = new HashMap<String, String>();
							params.put("target", "person/account/infoConfirm");
							params.put("redirect", "true");
						break;
						case "3":
							break; 
						}
					}else{	
						messageInfo=msg.obj.toString();
						showToast(messageInfo);
					}
					break;
				}
			}
		};
	}
	
	
	private void getIfInfo(){
		// Collects any error text from the call; it reaches the handler as msg.obj.
		StringBuffer sb=new StringBuffer();
		Thread thread =new Thread(new Runnable() {
			@Override
			public void run() {
				// The signature is the MD5 of "getuserstatus", the user id and a fixed suffix, and
				// it is sent along with the user id.
				weWalletModel=WeWalletNetWork.getIfInfo(
						FrameUtilClass.publicMemberInfo.userid,
						FrameUtilClass.getMD5("getuserstatus"+FrameUtilClass.publicMemberInfo.userid+"SIGN_SALT_PLACEHOLDER"), sb);
				sendMessage(102,sb);
			}
		});
		thread.start();
	}
	
	private void findViewById(){
		ll_mypb = (LinearLayout) findViewById(R.id.ll_mypb);
		ll_wewallet = (LinearLayout) findViewById(R.id.ll_wewallet);
		ll_paytuition = (LinearLayout) findViewById(R.id.ll_paytuition);
		ll_order_record = (LinearLayout) findViewById(R.id.ll_order_record);
	}
	private void registerListener(){
		ll_mypb.setOnClickListener(this);
		ll_wewallet.setOnClickListener(this);
		ll_paytuition.setOnClickListener(this);
		ll_order_record.setOnClickListener(this);
	}
	
	
	@Override
	public void rightButton_click(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mypb://我的虚拟币
			// The coin screen opens only when isStartBingDing() returns false.
			if(!isStartBingDing())
				startActivity(new Intent(MyWalletActivity.this, MyPBActivity.class));
			break;
		case R.id.ll_wewallet://微联钱包
			// The dialog opened here is closed by the handler when message 102 arrives.
			loadingActivity.showDialog(MyWalletActivity.this);
			getIfInfo();
			break;
		case R.id.ll_paytuition://学生缴费
			startActivity(new Intent(MyWalletActivity.this,CenterSelectActivity.class));
			break;
		case R.id.ll_order_record://缴费记录
			startActivity(new Intent(MyWalletActivity.this,OrderRecordActivity.class));
			break;
		}
	}

}
