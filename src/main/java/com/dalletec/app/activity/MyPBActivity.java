/*
 * Shows the member's coin balance and lets the user buy more by tapping one of six purchase
 * panels. A tap takes the amount from the panel's tag, shows a loading dialog and submits an order
 * on a worker thread. The worker posts message 102 with a buffer that holds any error text. When
 * that buffer is empty, the handler starts a payment through PayManager for the returned order.
 * The payment callback then updates the saved coin data and closes the screen. The amount and
 * order fields are shared by the click, the worker and both callbacks.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.alipay.APayManagerResult;
import com.dalletec.app.alipay.PayManager;
import com.dalletec.app.model.OrderBuyCoin;
import com.dalletec.app.network.PBManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.loadingActivity;

public class MyPBActivity extends BaseActivity {
	private TextView tv_mypb_amount;

	private LinearLayout ll_mypb_submit1,ll_mypb_submit2,ll_mypb_submit3
	,ll_mypb_submit4,ll_mypb_submit5,ll_mypb_submit6;

	/**
	 * Sent with every order; nothing in this class changes it.
	 */
	private String payType = "alipay";//支付方式
	
	/**
	 * Default used when a tapped panel has no tag; otherwise it holds the last tapped panel's tag,
	 * which the success callback also reads.
	 */
	private String amount = "0.01";//金额
	
	/**
	 * Written by the worker thread and read by the handler on message 102 to build the payment.
	 */
	private OrderBuyCoin orderBuyCoin ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypb);
		setActivityTitle("我的虚拟币");
		findViewId();
		registerListener();
	}
	private void findViewId(){
		ll_mypb_submit1 = (LinearLayout) findViewById(R.id.ll_mypb_submit1);
		ll_mypb_submit2 = (LinearLayout) findViewById(R.id.ll_mypb_submit2);
		ll_mypb_submit3 = (LinearLayout) findViewById(R.id.ll_mypb_submit3);
		ll_mypb_submit4 = (LinearLayout) findViewById(R.id.ll_mypb_submit4);
		ll_mypb_submit5 = (LinearLayout) findViewById(R.id.ll_mypb_submit5);
		ll_mypb_submit6 = (LinearLayout) findViewById(R.id.ll_mypb_submit6);
		tv_mypb_amount = (TextView) findViewById(R.id.tv_mypb_amount);
		// Assumes publicMemberInfo and its school user info are already loaded; the balance is
		// read once here and not refreshed while the screen stays open.
		String pmoney = FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney();
		String shopCanOrder = "账户余额："+pmoney+"P币";
		tv_mypb_amount.setText(shopCanOrder);
	}
	private void registerListener(){
		LOnClickListener lo=new LOnClickListener();
		ll_mypb_submit1.setOnClickListener(lo);
		ll_mypb_submit2.setOnClickListener(lo);
		ll_mypb_submit3.setOnClickListener(lo);
		ll_mypb_submit4.setOnClickListener(lo);
		ll_mypb_submit5.setOnClickListener(lo);
		ll_mypb_submit6.setOnClickListener(lo);
	}
	@Override
	public void rightButton_click(View v) {

	}
	@Override
	protected void initHandler() {
		// Replaces the base class's handler, so sendMessage(102, sb) from the worker arrives here
		// on the main thread.
		hand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state=msg.what;
				switch (state) {
				case 102:
					loadingActivity.cancelDialog();
					// An empty buffer means the order call reported no error, so orderBuyCoin is
					// used for the payment; otherwise the buffer text is shown as the message.
					if(FrameUtilClass.isEmptySb(msg.obj)){
					    PayManager pm = new PayManager(MyPBActivity.this,new PBPayManagerResult(MyPBActivity.this));
					    pm.pay("留学手拉手", "充值虚拟币", orderBuyCoin.getAmount(), orderBuyCoin.getSn(), NetSchoolUrlmanager.alipay_notify);
					}else{
						String msg0=msg.obj.toString();
						showToast(msg0);
					}
					break;
				default:
					break;
				}
			}
		};
	}
	private class LOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_mypb_submit1:
			case R.id.ll_mypb_submit2:
			case R.id.ll_mypb_submit3:
			case R.id.ll_mypb_submit4:
			case R.id.ll_mypb_submit5:
			case R.id.ll_mypb_submit6:
				// The amount is the tapped view's tag string: a panel tagged "10" makes both the
				// order and the later calcPBAndSave call use "10".
				if(v.getTag()!=null)
					amount = v.getTag().toString();
				loadingActivity.showDialog(MyPBActivity.this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb=new StringBuffer();
						// A network call, so it runs off the main thread; errors are written into
						// sb rather than thrown.
						orderBuyCoin = PBManagerNetwork.submitOrder(payType,amount,getSchoolToken(), sb);
						sendMessage(102,sb);
					}
				}).start();
				break;
			default:
				break;
			}
		}
	}
	
	public class PBPayManagerResult extends APayManagerResult{
		public PBPayManagerResult(Context context) {
			super(context);
		}

		@Override
		public void success() {
			// After a successful payment, calls saveTime with 0 and passes the bought amount to
			// calcPBAndSave before closing.
			FrameUtilClass.saveTime(MyPBActivity.this,0);
			FrameUtilClass.calcPBAndSave(amount,MyPBActivity.this,1);
			finish();
		}
	}

}
