/*
 * Lets a signed-in member bind an online-school account. The submit button checks the entered
 * username and password, calls MemberManagerNetwork.bindschool on a worker thread, and posts the
 * outcome to the handler as message 102. On success the handler marks the shared member record as
 * bound, attaches the returned school model, stores the record in shared preferences and closes
 * the screen; otherwise it shows the error text. The register button opens
 * RegisterNetSchoolActivity for a result, and onActivityResult copies the returned credentials
 * into the input fields.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SharePreferenceUtil;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.ClearEditText;

public class BingDingActivity extends BaseActivity {

	private ClearEditText cet_bingding_name;
	private ClearEditText cet_bingding_pwd;
	private Button btn_bingding_zhaohui;
	private Button btn_bingding_tijiao;
	private Button btn_bingding_zhuce;
	
	/**
	 * Set by the bind worker thread before it posts message 102, so the handler reads the model
	 * from that same call.
	 */
	private SchoolUserinfoModel suimodel;
	
	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 102) {
				loadingActivity.cancelDialog();
				// msg.obj is the StringBuffer the worker filled with error text; an empty buffer
				// counts as success.
				if (FrameUtilClass.isEmpty(msg.obj)) {
					SharePreferenceUtil util=new SharePreferenceUtil(BingDingActivity.this, "DALLETEC_DATA");
					FrameUtilClass.publicMemberInfo.setIsbind("1");
					FrameUtilClass.publicMemberInfo.setSchool_userinfo(suimodel);
					util.saveObjectData(FrameUtilClass.LOCALSAVEMEMBERKEY, FrameUtilClass.publicMemberInfo);
					
					BingDingActivity.this.finish();
				} else {
					showToast(msg.obj.toString());
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bingding);
		setActivityTitle("绑定网校");
		findViewById();
		registerListener();
	}

	private void findViewById() {
		cet_bingding_name = (ClearEditText) findViewById(R.id.cet_bingding_name);
		cet_bingding_pwd = (ClearEditText) findViewById(R.id.cet_bingding_pwd);
		btn_bingding_zhaohui = (Button) findViewById(R.id.btn_bingding_zhaohui);
		btn_bingding_tijiao = (Button) findViewById(R.id.btn_bingding_tijiao);
		btn_bingding_zhuce = (Button) findViewById(R.id.btn_bingding_zhuce);
	}

	private void registerListener() {
		LOnClickListener lc = new LOnClickListener();
		btn_bingding_zhaohui.setOnClickListener(lc);
		btn_bingding_tijiao.setOnClickListener(lc);
		btn_bingding_zhuce.setOnClickListener(lc);
	}
	
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only result code 1 is acted on and the request code is not checked; the extras sname
         // and spwd fill the two fields.
         if(resultCode == 1){
             String sname = data.getStringExtra("sname");
             String spwd = data.getStringExtra("spwd");
             
             cet_bingding_name.setText(sname);
             cet_bingding_pwd.setText(spwd);
         }
     }

	@Override
	public void rightButton_click(View v) {
		
	}
	
	
	private class LOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_bingding_tijiao:
				final String name = cet_bingding_name.getText().toString();
				final String pwd = cet_bingding_pwd.getText().toString();
				// Rejects an empty username, then any password under 6 characters; for example, a
				// 5-character password shows the length toast and nothing is sent.
				if (FrameUtilClass.isEmpty(name)) {
					showToast("用户名不能为空");
				} else if (pwd.length() < 6) {
					showToast("密码长度不能低于6位");
				} else {
					loadingActivity.showDialog(BingDingActivity.this);
					// The network call runs off the main thread, and its result comes back only
					// through hand, which also dismisses the loading dialog.
					new Thread(new Runnable() {
						@Override
						public void run() {
							StringBuffer sb = new StringBuffer();
							suimodel= MemberManagerNetwork.bindschool(FrameUtilClass.publicMemberInfo.getTokenid(), name, pwd, sb);
							Message msg = new Message();
							msg.obj = sb;
							msg.what = 102;
							hand.sendMessage(msg);
						
						}
					}).start();
					
				}
				break;
			case R.id.btn_bingding_zhuce:
			    Intent intent = new Intent(BingDingActivity.this, RegisterNetSchoolActivity.class);
			    startActivityForResult(intent, 1);
			    
				break;

			default:
				break;
			}
		}
		
	}

}
