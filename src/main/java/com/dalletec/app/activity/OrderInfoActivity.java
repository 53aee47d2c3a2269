/*
 * Shows one order's details fetched in the background, and lets the user either pay it or confirm
 * releasing frozen funds and paying, depending on the order's state. onCreate reads the order and
 * user ids from the intent, then getOrderDetail runs a signed request on a worker thread and posts
 * message 102, whose handler fills the views through setView. The pay button's label, set by
 * setView, decides in onClick which action runs. Each worker thread reports back through the
 * shared handler, passing a buffer that is either empty or holds text to show. detailModel is
 * shared between threads and must be loaded before either action runs.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.OrderDetailModel;
import com.dalletec.app.model.SendOrderModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;

/*
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_orderno,tv_ordername,tv_orderremark,tv_zongjia,tv_youhui,tv_shiji,tv_ordertime;
	private TextView dangqianzhuangtai,heyuezhuangtai;
	private Button btn_pay;//去支付按钮
	private String orderid;//订单id
	/**
	 * Set by the detail request's worker thread; setView, confirmReceipt and sendOrder all read
	 * it, so they depend on a successful load.
	 */
	private OrderDetailModel detailModel;//订单实体类
	private SendOrderModel sendOrderModel;
	private String userId;//用户id
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		orderid = getIntent().getStringExtra("orderid");
		userId = getIntent().getStringExtra("userId");
		setActivityTitle("订单详情");
		initView();
		getOrderDetail();
	}
	
	private void initView(){
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		tv_ordername = (TextView) findViewById(R.id.tv_ordername);
		tv_orderremark = (TextView) findViewById(R.id.tv_orderremark);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_shiji = (TextView) findViewById(R.id.tv_shiji);
		tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
		dangqianzhuangtai = (TextView) findViewById(R.id.dangqianzhuangtai);
		heyuezhuangtai = (TextView) findViewById(R.id.heyuezhuangtai);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
	}
	
	//设置值
	private void setView(){
		tv_orderno.setText("订单号："+detailModel.getOrderNo());
		tv_ordername.setText("商品名称："+detailModel.getorderName());
		tv_orderremark.setText("商品描述："+detailModel.getOrderremark());
		tv_zongjia.setText("订单总价：￥"+detailModel.getTotalamount()+"元");
		tv_youhui.setText("优惠金额：￥"+detailModel.getFavorable()+"元");
		tv_shiji.setText("付款金额：￥"+detailModel.getAmount()+"元");
		tv_ordertime.setText("下单时间："+detailModel.getReqTime());
		heyuezhuangtai.setText("合约状态："+detailModel.getAgreementstate());
		// State "1" is unpaid, so the button becomes the pay action; state "2" is paid, and the
		// agreement state then decides whether the release-and-pay action is offered.
		if(detailModel.getState().equals("1")){
			dangqianzhuangtai.setText("当前状态：未支付");
			btn_pay.setText("去支付");
		}else if(detailModel.getState().equals("2")){
			dangqianzhuangtai.setText("当前状态：已支付");
			// For these agreement states the release label is shown but the button is disabled, so
			// it cannot be tapped; an agreement state in neither list leaves the button's layout
			// text unchanged.
			if(detailModel.getAgreementstate().equals("未开始")||detailModel.getAgreementstate().equals("履行中")||detailModel.getAgreementstate().equals("已收货")){
				btn_pay.setText("确认解冻金额并支付");
				btn_pay.setEnabled(false);
			}else if(detailModel.getAgreementstate().equals("未履行")||detailModel.getAgreementstate().equals("待收货")){
				btn_pay.setText("确认解冻金额并支付");
			}
		}
	}
	
	//获取订单详情
	private void getOrderDetail(){
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// The request is signed with the MD5 of the action name, user id, order id and a
				// fixed suffix; the other requests here follow the same pattern with their own
				// fields.
				String codeString = "getorderinfo"+userId+orderid + "SIGN_SALT_PLACEHOLDER";
				String code = FrameUtilClass.getMD5(codeString);
				// sb is passed to the call and then sent as the message object; the handler treats
				// empty text as success and otherwise shows it as a toast.
				detailModel = WeWalletNetWork.getOrderDetail(userId, orderid, code, sb);
				sendMessage(102, sb);
			}
		}).start();
		
	}
	
	//确认解冻金额并支付
	private void confirmReceipt(){
		// No loading dialog is shown here; on success the handler reloads the details, which shows
		// one.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				String codeString = "confirmorder"+userId+detailModel.getOrderNo() + "SIGN_SALT_PLACEHOLDER";
				String code = FrameUtilClass.getMD5(codeString);
				WeWalletNetWork.confirmReceipt(userId, detailModel.getOrderNo(), code, sb);
				sendMessage(103, sb);
			}
		}).start();
		
	}

	//去支付
	private void sendOrder(){
		loadingActivity.showDialog(this);
		final StringBuffer sb = new StringBuffer();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Signed with the user id, order number and center id, the same values sent in the
				// request.
				String code = FrameUtilClass.getMD5("addorder"+userId+detailModel.getOrderNo()+detailModel.getCenterid()+ "SIGN_SALT_PLACEHOLDER");
				sendOrderModel = WeWalletNetWork.sendOrder(userId, detailModel.getOrderNo(), detailModel.getCenterid(), code, sb);
				sendMessage(106, sb);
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
				case 102://获取订单详情
					// Empty buffer text means success and fills the views; any text is shown as a
					// toast instead. The dialog is closed in both cases.
					if(FrameUtilClass.isEmpty(msg.obj.toString())){
						setView();
					}else {
						showToast(msg.obj.toString());
					}
					loadingActivity.cancelDialog();
					break;
				case 103://确认解冻金额并支付
					if(FrameUtilClass.isEmpty(msg.obj.toString())){
						// Reloads the order so that setView reflects the state after confirming.
						getOrderDetail();
					}else {
						showToast(msg.obj.toString());
					}
					break;
				case 106://支付
					// Only the loading dialog is closed; the reply kept in sendOrderModel is not
					// acted on here.
					loadingActivity.cancelDialog();
					break;
				}
			}
			
		};
	}

	@Override
	public void rightButton_click(View v) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_pay://去支付
			// The label set by setView selects the action, so these strings must stay identical to
			// the ones set there.
			if(btn_pay.getText().equals("去支付")){
				sendOrder();
			}else if(btn_pay.getText().equals("确认解冻金额并支付")){
				backMethod();
			}
			break;
			
		}
		
	}
	
	/**
	 * Asks for confirmation first; only the confirm button starts confirmReceipt, and both buttons
	 * dismiss the dialog.
	 */
	private void backMethod() {
		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("确认解冻金额并支付？");
		md.setText("请确保您想解冻金额并支付剩余学费");
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confirmReceipt();
				md.dismiss();
				
			}
		});
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.show();
	}

}
