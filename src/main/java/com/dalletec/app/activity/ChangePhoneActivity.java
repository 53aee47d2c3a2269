/*
 * Changes the member's phone number in steps driven by message codes sent through hand. onCreate
 * loads country codes on a worker thread, and code 102 fills the spinner. While its label reads
 * 验证码, the code button requests a code; on a 103 success a one-second timer starts, and its 104
 * ticks count the label down. The next button compares the encoded typed code with the value the
 * request returned, then sends the change with the old password; a 105 success clears member info,
 * returns result 102 and closes.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.alipay.Base64;
import com.dalletec.app.model.CountryModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 */

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

	private Spinner sp_areaCode;
	private EditText et_mobile;
	private EditText et_mobilepw;
	private EditText et_code;
	private Button btn_code;
	private TextView btn_next;
	private List<CountryModel> countrys;
	private int selectedIndex = 0;
	/**
	 * Holds the value returned by the code request, which is compared with jiaMi of the typed
	 * code; inside handleMessage the parameter msg hides this field.
	 */
	private String msg ;
	/**
	 * Seconds left on the resend countdown; reset to 60 when the timer is cancelled at zero.
	 */
	private int codeIte = 60;
	private Timer timerCode;
	@Override
	protected void initHandler() {
		hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:
					initCountry();
					break;
				case 103:
					if (FrameUtilClass.isEmpty(msg.obj)) {
						showToast("验证码已发送！");
						timerCode = new Timer();
						// The first tick comes after one second, then one every second; the task
						// runs on the timer thread, so it only posts 104 and leaves the button
						// change to the handler.
						timerCode.schedule(new TimerTask() {
							@Override
							public void run() {
								hand.sendEmptyMessage(104);
							}
						}, 1000,1000);
					} else {
						showToast(msg.obj.toString());
					}
					break;
				case 104:
					// Starting at 60, ticks show 59 down to 0; the 61st tick finds 0, stops the
					// timer and restores the 验证码 label, which lets onClick call getCode again.
					if(codeIte==0){
						timerCode.cancel();
						timerCode = null;
						codeIte = 60;
						btn_code.setText("验证码");
					} else {
						codeIte --;
						btn_code.setText(codeIte+"");
					}
					break;
				case 105:
					if (FrameUtilClass.isEmpty(msg.obj)) {
						showToast("手机号修改成功，请重新登录");
						FrameUtilClass.cleanMemberInfo(ChangePhoneActivity.this);
						setResult(102);
						finish();
					} else {
						showToast(msg.obj.toString());
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		setActivityTitle("修改手机号");
		initView();
		initListener();
		getCountry();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerCode!=null) {
			timerCode.cancel();
			timerCode = null;
		}
	}

	private void initListener() {
		btn_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	private void initView() {
		sp_areaCode = (Spinner) findViewById(R.id.sp_areaCode);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_mobilepw = (EditText) findViewById(R.id.et_mobilepw);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_next = (TextView) findViewById(R.id.btn_next);
	}

	@Override
	public void rightButton_click(View v) {
		
	}
	
	private void getCountry() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				countrys = MemberManagerNetwork.get_country_code(sb);
				Message msg = new Message();
				msg.obj = sb;
				msg.what = 102;
				hand.sendMessage(msg);
			}
		}).start();
	}
	
	private void initCountry(){
		String[] cs = new String[countrys.size()];
		for (int i = 0; i < countrys.size(); i++) {
			// Each entry reads name, space, plus sign and icode, e.g. Chile with icode 56 gives
			// Chile +56; spinner positions match countrys indexes.
			cs[i]=countrys.get(i).getCountry_name()+" +"+countrys.get(i).getIcode();
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_areaCode.setAdapter(adapter);
		sp_areaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				selectedIndex = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	};
	
	private void verification() {
		final String mobile=et_mobile.getText().toString();
		if (countrys.size()==0) {
			showToast("系统异常，请检查网络");
			return;
		}
		
		final String pw=et_mobilepw.getText().toString();
		if (FrameUtilClass.isEmpty(pw)) {
			showToast("请输入原密码");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				Log.i("getUsername", FrameUtilClass.publicMemberInfo.getUsername());
				// The signature input is username, new mobile, icode, old password and the fixed
				// suffix, joined in this order with no separators.
				String sign = FrameUtilClass.getMD5(FrameUtilClass.publicMemberInfo.getUsername()+mobile+countrys.get(selectedIndex).getIcode()+pw+"SOCKET_PWD_PLACEHOLDER");
				MemberManagerNetwork.changePhone(FrameUtilClass.publicMemberInfo.getUsername(),mobile,countrys.get(selectedIndex).getIcode(),pw,sign,sb);
				sendMessage(105, sb);
			}
		}).start();
			
		
	}

	private void getCode() {
		final String phoneNum = et_mobile.getText().toString();
		// Only length is checked: a 7-character entry is refused, and any entry of 8 or more
		// passes.
		if (phoneNum.length()<8) {
			showToast("手机号码格式不正确！");
			
			return;
		} 
		if (countrys == null || countrys.size()==0) {
			showToast("系统异常，请检查网络");
			return;
		}
		
		new Thread(() -> {
			StringBuffer sb = new StringBuffer();
			String socketcmd = "changephone";
			String sign = FrameUtilClass.getMD5(socketcmd+phoneNum+"SOCKET_PWD_PLACEHOLDER");
			// Success is judged from sb alone; the return value is kept in msg for the next-button
			// check.
			msg = MemberManagerNetwork.getChangePhoneCode(socketcmd,phoneNum,countrys.get(selectedIndex).getIcode(),sign,sb);
			sendMessage(103, sb);
		}).start();
	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_code:
			
			if ("验证码".equals(btn_code.getText().toString())) {
				getCode();
			}
			break;
		case R.id.btn_next:
			String code = jiaMi(et_code.getText().toString());
			// If no code has been requested, msg is null, so any entry is reported wrong.
			if (msg != null && msg.equals(code)) {
				verification();
			} else {
				showToast("验证码错误！");
			}
			break;
		}
		
	}
	
	/**
	 * Base64-encodes the input bytes, XORs each character with the MD5 of the fixed suffix,
	 * reusing that key from its start when it runs out, then Base64-encodes the result; for
	 * example, with a 32-character key, index 33 uses key character 1.
	 */
	private String jiaMi(String str){
		String str1 = Base64.encode(str.getBytes());
		StringBuilder sb = new StringBuilder();
		String pwd = FrameUtilClass.getMD5("SOCKET_PWD_PLACEHOLDER");
		int pwdLength = pwd.length();
		for (int i = 0; i < str1.length(); i++) {
			sb.append((char)(str1.charAt(i) ^ pwd.charAt((i % pwdLength))));
		}
		return Base64.encode(sb.toString().getBytes());
	}

}
