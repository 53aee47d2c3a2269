/*
 * First step of password recovery. Country codes and an image captcha load on worker threads. The
 * user's mobile number and typed captcha are checked before an SMS code is requested, then a
 * 60-second countdown runs. The mobile number and the typed SMS code are passed to
 * ResetPwd2Activity. Worker threads post to the handler `hand` with a `what` code: 102 for
 * countries, 10004 for the captcha, 10003 for the SMS request and 104 for each countdown tick. An
 * empty message buffer means success; otherwise its text is shown as a toast.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.CountryModel;
import com.dalletec.app.model.ImageCodeModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.Base64BitmapUtil;
import com.dalletec.app.util.FrameUtilClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 *
 */
public class ResetPwd1Activity extends BaseActivity {

	private EditText et_reset1_mobile, et_reset1_code;
	private TextView btn_reset1_code;
	private TextView btn_reset1_next;
	/**
	 * Assigned only at the start of getCode; verification treats an empty value as "no code
	 * requested yet".
	 */
	private String mobile;
	private String code;
	private Spinner sp_reset1_areaCode;

	/**
	 * Replaced wholesale by the worker thread in loadData; while it is still empty, getCode
	 * refuses to send a request.
	 */
	private List<CountryModel> countrys;

	/**
	 * Spinner position into countrys, updated by the spinner listener and read by handler case
	 * 105.
	 */
	private int selectedIndex = 0;
	/** 图片验证码显示及刷新按钮 */
	private ImageView imageCodePic;
	private ImageCodeModel imageCode;
	/** 图片验证码 */
	private EditText et_register1_code_image;
	/**
	 * Base64 image data from the latest captcha response, decoded into a bitmap in handler case
	 * 10004.
	 */
	private String captcha;
	/**
	 * Starts empty and is replaced by each captcha response. It is sent back with the next captcha
	 * request and with the SMS code request, so the server can match the typed image code to the
	 * image shown.
	 */
	private String client ="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd1);
		setActivityTitle("找回密码");

		code = "";
		countrys = new ArrayList<CountryModel>();

		findViewId();
		registerListener();
		// Both loads run on separate threads, so their results can reach the handler in either
		// order.
		loadData();
		loadImageCode();
	}

	@Override
	public void rightButton_click(View view) {

	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further 104 ticks from updating views after the screen is
		// gone.
		if (timerCode != null) {
			timerCode.cancel();
			timerCode = null;
		}
	}

	private void findViewId() {
		et_reset1_mobile = (EditText) findViewById(R.id.et_reset1_mobile);
		et_reset1_code = (EditText) findViewById(R.id.et_reset1_code);
		btn_reset1_code = (Button) findViewById(R.id.btn_reset1_code);
		btn_reset1_next = (TextView) findViewById(R.id.btn_reset1_next);
		sp_reset1_areaCode = (Spinner) findViewById(R.id.sp_reset1_areaCode);
		
		et_register1_code_image = (EditText) findViewById(R.id.et_register1_code_image);
		imageCodePic = (ImageView) findViewById(R.id.btn_register1_code_image);
	}

	private void registerListener() {

		Register1OnClickListener listener = new Register1OnClickListener();
		btn_reset1_next.setOnClickListener(listener);
		btn_reset1_code.setOnClickListener(listener);
		imageCodePic.setOnClickListener(listener);
	}

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer msg = new StringBuffer();
				// countrys is written on the worker thread; the handler reads it only after
				// receiving message 102.
				countrys = MemberManagerNetwork.get_country_code(msg);
				Message mMessage = new Message();
				// The network call appends any error text to msg; an empty buffer is the success
				// signal checked by the handler.
				mMessage.obj = msg;
				mMessage.what = 102;
				hand.sendMessage(mMessage);
			}
		}).start();
	}

	/**
	 * 获取验证码图片
	 * btn_register1_code_image
	 */
	private void loadImageCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer msg = new StringBuffer();
				imageCode = MemberManagerNetwork.getImagecodePasswoed(client ,msg);
				// client and captcha are stored before the message is sent, so case 10004 finds
				// the new image data in place.
				client = imageCode.getAction().getData().getClient();
				captcha = imageCode.getAction().getData().getCaptcha();
				Message mMessage = new Message();
				mMessage.obj = msg;
				mMessage.what = 10004;
				hand.sendMessage(mMessage);
			}
		}).start();
	}

	// 1、获取验证码
	private void getCode() {
		mobile = et_reset1_mobile.getText().toString();
		final String image_code = et_register1_code_image.getText().toString().trim();
		// Checks run in order: image code at least 4 characters, then mobile at least 8, then a
		// loaded country list. For example, a 7-digit number with a valid captcha stops at the
		// mobile check.
		if (image_code.length()<4) {
			showToast("图片验证码格式不正确！");
			return;
		}
		if (mobile.length() < 8) {
			showToast("手机号码格式不正确！");
			return;
		}
		if (countrys.size() == 0) {
			showToast("系统异常，请检查网络");
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer msg = new StringBuffer();
				// The signature is the MD5 of "appfindpass", the mobile number and a fixed salt
				// string. The current client and the typed image code are sent along with it.
				MemberManagerNetwork.getCode(mobile, FrameUtilClass.getMD5(("appfindpass" + mobile + "YOUR_SIGN_SALT")),client,image_code,msg);
				Message mMessage = new Message();
				mMessage.obj = msg;
				mMessage.what = 10003;
				hand.sendMessage(mMessage);
			}
		}).start();
	}

	// 2、验证
	private void verification() {
		// mobile is set only when getCode runs, so this stops the user moving on before pressing
		// the code button.
		if (FrameUtilClass.isEmpty(mobile)) {
			showToast("请先获取验证码");
			return;
		}
		// The SMS code is passed on as typed, without any check; ResetPwd2Activity sends it with
		// the new password.
		String code = et_reset1_code.getText().toString();
		Intent intent = new Intent(this, ResetPwd2Activity.class);
		intent.putExtra("mobile", mobile).putExtra("code", code);
		startActivity(intent);
	}

	private void initCountry() {
		String[] option = new String[countrys.size()];
		for (int i = 0; i < countrys.size(); i++) {
			// Each label is the country name, " +" and its code; a country "X" with icode 44 shows
			// as "X +44".
			option[i] = countrys.get(i).getCountry_name() + " +"
					+ countrys.get(i).getIcode();
		}
		ArrayAdapter<String> weekList = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, option);
		weekList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_reset1_areaCode.setAdapter(weekList);
		sp_reset1_areaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				selectedIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	class Register1OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reset1_next:
				verification();
				break;
			case R.id.btn_reset1_code:
				// The button reads "验证码" only when idle. During the countdown it shows the seconds
				// left, so taps then are ignored.
				if ("验证码".equals(btn_reset1_code.getText().toString())) {
					getCode();
				}
				break;
			case R.id.btn_register1_code_image:
				// Reloading sends the current client, so the new image replaces the old one for
				// the same session.
				loadImageCode();
				break;
			default:
				break;
			}
		}
	}

	/** 倒计时60秒 */
	private int codeIte = 60;
	private Timer timerCode;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage can update
	 * views that worker threads and the timer must not touch.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				if (FrameUtilClass.isEmpty(msg.obj)) {
					initCountry();
				} else {
					showToast(msg.obj.toString());
				}
				break;
			case 104:
				// 倒计时结束后恢复按钮和手机号输入
				if (codeIte == 0) {
					if (null != timerCode) {
						timerCode.cancel();
						timerCode = null;
					}
					codeIte = 60;
					btn_reset1_code.setText("验证码");
					et_reset1_mobile.setEnabled(true);
				} else {
					codeIte -= 1;
					btn_reset1_code.setText("" + codeIte);
				}
				break;
			case 105:
				if (FrameUtilClass.isEmpty(msg.obj)) {
					startActivity(new Intent(
							ResetPwd1Activity.this,
							Registered2Activity.class)
							.putExtra(
									"mobile",
									et_reset1_mobile.getText()
											.toString())
							.putExtra(
									"country",
									countrys.get(selectedIndex)
											.getId())
							.putExtra(
									"mobile_code",
									countrys.get(selectedIndex)
											.getIcode()));
				}else {
					showToast(msg.obj.toString());
				}
				break;
			case 10003:
				if (FrameUtilClass.isEmpty(msg.obj)) {
					showToast("验证码已发送！");
					// The mobile field stays locked until the countdown ends, so the number cannot
					// change while a sent code is pending.
					et_reset1_mobile.setEnabled(false);

					timerCode = new Timer();
					// The first tick comes after 1 second, then one every second; the TimerTask
					// runs off the main thread, so it only posts message 104.
					timerCode.schedule(new TimerTask() {
						@Override
						public void run() {
							hand.sendEmptyMessage(104);
						}
					}, 1000, 1000);
				} else {
					showToast(msg.obj.toString());
				}
				break;
			case 10004: //图片验证码
				if (FrameUtilClass.isEmpty(msg.obj)) {
					// Decodes the Base64 captcha stored by loadImageCode and shows it on the image
					// that also acts as the refresh button.
					Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(captcha);
					imageCodePic.setImageBitmap(bitmap);
				} else {
					showToast(msg.obj.toString());
				}
				break;

			default:
				break;
			}

		}
	};
}
