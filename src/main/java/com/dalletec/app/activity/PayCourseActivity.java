/*
 * Shows the purchase screen for one course and works out how much of its price the user's P-coin
 * balance can cover. Course details come from the launching Intent and the balance comes from the
 * shared member info. Taps on the P-coin box and the two payment rows update isSelectPB and
 * payment, and calc redraws the amount due. Background work and order results reach the UI through
 * the handler built in initHandler, keyed by message codes 102 to 105. On a successful alipay
 * result, calcAndSaveAmt records the P coins used, and the activity returns result code 111 and
 * closes.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.alipay.APayManagerResult;
import com.dalletec.app.alipay.PayManager;
import com.dalletec.app.model.OrderPayHelpModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.WebImageView;
import com.dalletec.app.wxapi.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayCourseActivity extends BaseActivity {


	private WebImageView wiv_courseDetail_thumb;

	private Button btn_pay_submit;

	private TextView tv_pay_name;
	private TextView tv_pay_price;
	private TextView tv_pbnumfornum;
	private TextView tv_pbamount;

	private TextView tv_rmb_shifu;

	private LinearLayout ll_payselect_alipay;
	/**
	 * 选中支付宝支付与否
	 */
	private ImageView iv_alipaySelected_image;

	private LinearLayout ll_payselect_wx;
	/**
	 * 选中微信支付与否
	 */
	private ImageView iv_wxSelected_image;
	/**
	 * 选中P币支付与否
	 */
	private ImageView iv_pbSelected_image;

	/**
	 * Starts true, so by default calc subtracts the P-coin balance from the price; tapping
	 * iv_pbSelected_image flips it.
	 */
	private boolean isSelectPB = true;
	private TextView tv_pay_youxiaoqi;


	private String courseId;
	private String name;
	private String price;
	private String youxiaoqi;
	private String thumb;
	private String payment;
	private String amount;

	/**
	 * Public static handle to the running instance, assigned in onCreate and replaced by each new
	 * instance.
	 */
	public static PayCourseActivity payC;
	/**
	 * Course price parsed from the price extra; amt below holds the parsed P-coin balance, and
	 * showAmount, calc and calcAndSaveAmt all read both.
	 */
	private double prce;

	private double amt;

	private OrderPayHelpModel orderModel;

	/**
	 * Read from the rebuy extra; when true, onCreate sends a re-purchase request for courseId.
	 */
	private boolean rebuy = false;

	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_course);
		payC = this;
		setActivityTitle("购买课程");
		// Alipay is the selected method until the user taps the other payment row.
		payment = "alipay";
		// Views must be bound before getIntentContent writes text into them, and rebuy must be
		// read from the Intent before the check below.
		findViewId();
		getIntentContent();
		registerListener();

		if(rebuy){
			Log.i("rebuy","1");
			// The rebuy request runs off the main thread; its error text is collected in sb and
			// handled as message 104.
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sb = new StringBuffer();
					MicroClassNetwork.rebuy(getSchoolToken(),courseId,sb);
					sendMessage(104,sb);
				}
			}).start();
		}
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
	}


	@Override
	public void rightButton_click(View source) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// showAmount runs first because it refreshes amt, which calc then reads; the balance is
		// re-read each time the screen returns to the foreground.
		showAmount();
		calc();
	}

	private void showAmount() {
		amount = FrameUtilClass.publicMemberInfo.getSchool_userinfo()
				.getPmoney();
		tv_pbamount.setText("(您当前账户拥有" + amount + "P币)");
		amt = FrameUtilClass.parseDouble(amount);
		// The offset is the smaller of balance and price, cut to a whole number; for example,
		// price 30 and balance 12.5 give 12, shown as using 12 P coins to offset 12 yuan.
		int i = amt >= prce ? (int) prce : (int) amt;
		tv_pbnumfornum
				.setText(String.format("使用%dP币抵扣%d元", i, i));
	}

	/**
	 * 读取传入的课程信息并显示
	 */
	private void getIntentContent() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		name = intent.getStringExtra("name");
		price = intent.getStringExtra("price");
		youxiaoqi = intent.getStringExtra("youxiaoqi");
		thumb = intent.getStringExtra("thumb");
		rebuy = intent.getBooleanExtra("rebuy",false);
		// A positive day count gets the day suffix; any value for which parseInt returns zero or
		// less is shown as permanently valid.
		if (FrameUtilClass.parseInt(youxiaoqi) > 0) {
			youxiaoqi += "天";
		} else {
			youxiaoqi = "永久有效";
		}
		tv_pay_name.setText("《" + name + "》");
		tv_pay_price.setText("￥" + price);
		tv_pay_youxiaoqi.setText("有效期：" + youxiaoqi);
		// prce is set here in onCreate, so it is ready before onResume first calls showAmount and
		// calc.
		prce = FrameUtilClass.parseDouble(price);
		wiv_courseDetail_thumb.setImageWithURL(this,thumb);

	}

	private void findViewId() {
		tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_pay_youxiaoqi = (TextView) findViewById(R.id.tv_pay_youxiaoqi);
		tv_pbamount = (TextView) findViewById(R.id.tv_pbamount);
		tv_pbnumfornum = (TextView) findViewById(R.id.tv_pbnumfornum);
		tv_rmb_shifu = (TextView) findViewById(R.id.tv_rmb_shifu);
		btn_pay_submit = (Button) findViewById(R.id.btn_pay_submit);
		ll_payselect_alipay = (LinearLayout) findViewById(R.id.ll_payselect_alipay);
		ll_payselect_wx = (LinearLayout) findViewById(R.id.ll_payselect_wx);
		wiv_courseDetail_thumb = (WebImageView) findViewById(R.id.wiv_courseDetail_thumb);
		iv_alipaySelected_image = (ImageView) findViewById(R.id.iv_alipaySelected_image);
		iv_wxSelected_image = (ImageView) findViewById(R.id.iv_wxSelected_image);
		iv_pbSelected_image = (ImageView) findViewById(R.id.iv_pbSelected_image);
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		POnClickListener pOnClickListener = new POnClickListener();
		btn_pay_submit.setOnClickListener(pOnClickListener);
		ll_payselect_alipay.setOnClickListener(pOnClickListener);
		ll_payselect_wx.setOnClickListener(pOnClickListener);
		iv_pbSelected_image.setOnClickListener(pOnClickListener);

	}

	class POnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.iv_pbSelected_image:
					// Toggling swaps the checkbox image and recomputes the amount due at once.
					isSelectPB = !isSelectPB;
					iv_pbSelected_image
							.setImageResource(isSelectPB ? R.mipmap.selected_square
									: R.mipmap.select_square);
					calc();
					break;
				case R.id.ll_payselect_alipay:
					payment = "alipay";
					iv_alipaySelected_image.setVisibility(View.VISIBLE);
					iv_wxSelected_image.setVisibility(View.GONE);
					break;
				case R.id.ll_payselect_wx:
					payment = "wxpay";
					iv_alipaySelected_image.setVisibility(View.GONE);
					iv_wxSelected_image.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_pay_submit:
					showToast("您的P币不足，请拨打客服电话进行购买~");
					break;
			}
		}
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// 纯P币支付结果
					case 102:
						loadingActivity.cancelDialog();
						if (FrameUtilClass.isEmptySb(msg.obj)) {
							showToast("购买成功！");
							FrameUtilClass.saveTime(PayCourseActivity.this, 1);
							FrameUtilClass.PBSave(amount,
									PayCourseActivity.this);
							setResult(111);
							finish();
						} else {
							showToast(msg.obj.toString());
						}
						break;
					// 支付宝下单结果
					case 103:
						loadingActivity.cancelDialog();
						if (FrameUtilClass.isEmptySb(msg.obj)) {
							PBPayManagerResult pbPayManagerResult = new PBPayManagerResult(PayCourseActivity.this);
							PayManager payManager = new PayManager(PayCourseActivity.this, pbPayManagerResult);
							payManager.pay("留学手拉手-购买课程", orderModel.getTitle(), orderModel.getAmount(), orderModel.getSn(), NetSchoolUrlmanager.course_notify);
						} else {
							showToast(msg.obj.toString());
						}
						break;
					// 重新购买结果
					case 104:
						// Only a non-empty error closes the screen; after a successful rebuy the
						// user stays on the page.
						if(!FrameUtilClass.isEmptySb(msg.obj)) {
							showToast(msg.obj.toString());
							finish();
						}
						break;
					// 微信下单结果
					case 105:
						loadingActivity.cancelDialog();
						if (FrameUtilClass.isEmptySb(msg.obj)) {
							/**
							 * 微信支付接口
							 */
							PayReq req = new PayReq();
							// Builds the WeChat pay request from the prepay fields of orderModel
							// plus the app and merchant ids from Constants.
							req.appId = Constants.APP_ID;
							req.partnerId = Constants.mch_id;
							req.prepayId = orderModel.getPrepayid();
							req.nonceStr= orderModel.getNoncestr();
							req.timeStamp= orderModel.getTimestamp();
							req.packageValue = "Sign=WXPay";
							req.sign = orderModel.getSign();
							// The app id is registered with the SDK before the request is sent.
							api.registerApp(Constants.APP_ID);
							api.sendReq(req);
						} else {
							showToast(msg.obj.toString());
						}
						break;
				}
			}
		};
	}

	/**
	 * 计算实付款
	 */
	private void calc() {
		// Starts from the whole-number price; with P coins selected the balance is subtracted and
		// floored at zero. For price 30: balance 12.5 gives (int)17.5 = 17, balance 50 gives -20
		// clamped to 0, and unselected gives 30.
		int amount = (int) prce;
		if (isSelectPB) {
			amount = (int) (prce - amt);
			amount = amount < 0 ? 0 : amount;
		}
		tv_rmb_shifu.setText(Html.fromHtml(String.format(
				"实付：<font color='#FA1111'>%d元</font>", amount)));
	}

	/**
	 * 如果选择了P币支付则设置课程点和时间点
	 */
	public void calcAndSaveAmt() {
		if (isSelectPB) {
			// Uses the same min(balance, price) offset as showAmount; saveTime gets flag 0 and
			// calcPBAndSave gets the offset as a string with mode 2.
			int amount = amt >= prce ? (int) prce : (int) amt;
			FrameUtilClass.saveTime(this, 0);
			FrameUtilClass.calcPBAndSave(String.valueOf(amount),
					this, 2);
		}
	}

	/**
	 * Receives the alipay outcome; on success it saves the P-coin deduction before returning
	 * result 111 and finishing the outer activity.
	 */
	public class PBPayManagerResult extends APayManagerResult {


		public PBPayManagerResult(Context context) {
			super(context);
		}

		@Override
		public void success() {
			calcAndSaveAmt();
			setResult(111);
			PayCourseActivity.this.finish();
		}

	}
}
