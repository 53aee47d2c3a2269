/*
 * Runs an Alipay payment and reports the outcome. pay builds an order string of key="value" pairs
 * joined by &, appends the fixed signature and sign_type RSA, and passes it to PayTask.pay on a
 * new thread. The raw result is reduced to its resultStatus code, which is posted back to the main
 * looper. success is called for "9000" and fail with the code otherwise, so both callbacks run on
 * the UI thread.
 */
package com.dalletec.app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：生成订单信息，调用支付宝支付，结果回调 APayManagerResult
 */
public class PayManager {
	//合作身份者id
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	//收款支付宝账号
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	//订单签名
	private static final String SIGN = "YOUR_ALIPAY_SIGN";

	/**
	 * The activity is passed to PayTask, and the result callback gets success or fail once per pay
	 * call.
	 */
	private Activity activity;
	private APayManagerResult result;

	public PayManager(Activity activity, APayManagerResult result) {
		this.activity = activity;
		this.result = result;
	}

	/**
	 * 支付
	 *
	 * @param subject    商品名称
	 * @param body       商品详情
	 * @param price      金额
	 * @param outTradeNo 订单号
	 * @param notifyUrl  服务器异步通知地址
	 */
	public void pay(String subject, String body, String price, String outTradeNo, String notifyUrl) {
		String orderInfo = getOrderInfo(subject, body, price, outTradeNo, notifyUrl);
		final String payInfo = orderInfo + "&sign=\"" + SIGN + "\"&sign_type=\"RSA\"";
		// The handler is created on the calling thread but bound to the main looper, so the posted
		// callback reaches the UI thread whichever thread called pay.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The payment call runs on this worker thread and does not return until Alipay
				// yields a result string.
				PayTask payTask = new PayTask(activity);
				final String resultStatus = getResultStatus(payTask.pay(payInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 9000 为支付成功，其他交给 fail 提示
						if (TextUtils.equals(resultStatus, "9000")) {
							result.success();
						} else {
							result.fail(resultStatus);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
		// Each value is placed between double quotes without escaping; the fixed service,
		// payment_type, _input_charset and it_b_pay pairs follow the caller's fields.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 从支付结果 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	 */
	private static String getResultStatus(String rawResult) {
		// For "resultStatus={9000};memo={};result={}" the split gives "resultStatus={9000}", the
		// prefix is cut to "{9000}", and the braces are removed to give "9000".
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				return item.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		// When no resultStatus item is found, the empty string is returned and pay reports it
		// through fail.
		return "";
	}
}
