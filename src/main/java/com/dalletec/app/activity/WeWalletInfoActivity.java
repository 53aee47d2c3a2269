/*
 * Collects an ID type, ID number, real name and phone number, requests an SMS verification code,
 * and submits the details through WeWalletNetWork. Each button click starts a background thread
 * for the network call, which then posts a message to the handler `hand` on the main thread. There
 * an empty error buffer counts as success; otherwise its text is shown as a toast. A successful
 * code request starts a one-second Timer that counts down on the code button, and onDestroy
 * cancels that timer.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.WalletTicketModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeWalletInfoActivity extends BaseActivity implements View.OnClickListener {

	private Spinner sp_cardtype;
	private EditText et_cardnum, et_realname, et_phonenum, et_yanzhengma;
	private Button btn_getyanzhengnum, btn_sendinfo;
	//计算验证码重新发送的倒计时
	private Timer timerCode ;
	/**
	 * Seconds left in the resend countdown. Each 104 tick lowers it by one, and it goes back to 60
	 * once it has reached zero.
	 */
	private int codeIte=60;
	
	/**
	 * Holds the result of the last sendInfo call. It is assigned on the worker thread, not the
	 * main thread.
	 */
	private WalletTicketModel walletTicketModel = null;
	@Override
	protected void initHandler() {
		super.initHandler();
		hand=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				switch (msg.what) {
				// Posted by sendInfo through sendMessage, with the error buffer as obj.
				case 102:
					
					if (FrameUtilClass.isEmpty(msg.obj)) {
						showToast("信息提交成功！");
					}
					else {
						showToast(msg.obj.toString());
					}
					break;
				case 10003:
					if (FrameUtilClass.isEmpty(msg.obj)) {
						showToast("验证码已发送！");
						// Cancelling any earlier timer keeps a second successful request from
						// running two tickers, which would make the countdown twice as fast.
						if (timerCode != null) {
							timerCode.cancel();
						}
						timerCode = new Timer();
						// First tick after one second, then one every second. run executes on the
						// timer's thread, so it only posts 104 and lets the handler touch the
						// views on the main thread.
						timerCode.schedule(new TimerTask() {
							@Override
							public void run() {
								hand.sendEmptyMessage(104);
							}
						},1000,1000);
					}
					else {
						showToast(msg.obj.toString());
					}
					break;
				case 104:
					// Starting from 60, the first tick shows 59 and the sixtieth shows 0. The
					// sixty-first tick takes this branch, restores the label and enables the
					// button again.
					if (codeIte == 0) {
						timerCode.cancel();
						timerCode = null;
						codeIte = 60;
						btn_getyanzhengnum.setText("获取验证码");
						btn_getyanzhengnum.setEnabled(true);
					}
					else {
						codeIte--;
						btn_getyanzhengnum.setText(codeIte+"");
						btn_getyanzhengnum.setEnabled(false);
					}
					break;
				default:
					break;
				}
			}
			
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_we_wallet_info);
		
		setActivityTitle("个人信息补全");
		
		findViewById();
		registerListener();
		
		initSpinner();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the ticker so it no longer posts 104 messages after the activity is destroyed.
		if (timerCode != null) {
			timerCode.cancel();
			timerCode = null;
		}
	}

	private void findViewById() {
		sp_cardtype = (Spinner) findViewById(R.id.sp_cardtype);
		et_cardnum = (EditText) findViewById(R.id.et_cardnum);
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		btn_getyanzhengnum = (Button) findViewById(R.id.btn_getyanzhengnum);
		btn_sendinfo = (Button) findViewById(R.id.btn_sendinfo);
	}
	
	private void registerListener() {
		btn_getyanzhengnum.setOnClickListener(this);
		btn_sendinfo.setOnClickListener(this);
	}
	
	/**
	 * 初始化下拉框
	 */
	private void initSpinner() {
		List<String> data_list = new ArrayList<String>();
		// sendInfo sends the first two characters of the selected entry as idtype, so each entry
		// must begin with a two-character code.
		data_list.add("01 身份证");
		
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_cardtype.setAdapter(arr_adapter);
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		// Only checks that the number has at least 8 characters, not its format.
		if (!TextUtils.isEmpty(et_phonenum.getText()) && et_phonenum.getText().length() >= 8) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					StringBuffer err = new StringBuffer();
					// The signature is the MD5 of "wzreg" + phone + a fixed suffix. The handler
					// treats an empty err as success.
					WeWalletNetWork.getVerificationCode(et_phonenum.getText().toString(), FrameUtilClass.getMD5("wzreg"+et_phonenum.getText().toString()+"SIGN_SALT_PLACEHOLDER"), err);
					Message msg = new Message();
					msg.obj = err;
					msg.what = 10003;
					hand.sendMessage(msg);
				}
			}).start();
		}
		else {
			showToast("请先填写正确的手机号！");
		}
	}
	
	/**
	 * 提交用户信息
	 */
	private void sendInfo() {
		// The card type is not checked because the spinner's single entry is always selected.
		if (TextUtils.isEmpty(et_cardnum.getText()) || TextUtils.isEmpty(et_realname.getText()) || TextUtils.isEmpty(et_yanzhengma.getText()) || TextUtils.isEmpty(et_phonenum.getText())) {
			showToast("请填写完整的身份信息");
			return;
		}
		else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String userid = FrameUtilClass.publicMemberInfo.userid;
					String username = FrameUtilClass.publicMemberInfo.username;
					String idtype = sp_cardtype.getSelectedItem().toString().substring(0, 2);
					String idnumber = et_cardnum.getText().toString();
					String realname = et_realname.getText().toString();
					String mobile = et_phonenum.getText().toString();
					String vercode = et_yanzhengma.getText().toString();
					// The fields are concatenated in exactly this order before hashing, so
					// changing the order or adding a field gives a different signature.
					String sn = FrameUtilClass.getMD5("adduser"+userid+username+idtype+idnumber+realname+mobile+vercode+"SIGN_SALT_PLACEHOLDER");
					
					StringBuffer error = new StringBuffer();
					walletTicketModel = WeWalletNetWork.sendInfo(userid, username, idtype, idnumber, realname, mobile, vercode, sn, error);
					sendMessage(102, error);
				}
			}).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getyanzhengnum:
			// The button text serves as state: while numbers are shown, clicks are ignored. This
			// string must match exactly the label the handler restores.
			if ("获取验证码".equals(btn_getyanzhengnum.getText().toString())) {
				getVerificationCode();
			}
			break;
			
		case R.id.btn_sendinfo:
			sendInfo();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Left empty, so the right title button does nothing on this screen.
	 */
	@Override
	public void rightButton_click(View view) {
		
	}

	
}
