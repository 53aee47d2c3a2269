/*
 * Shows where a commissioner application stands in review and offers one button whose action
 * depends on that state. The status comes from the intent, and stateShow sets both the message and
 * the button text from it. The click handler then branches on that text: "check latest" fetches
 * the status again on a worker thread, "refill" closes the screen, and any other text opens the
 * login screen. The handler parses the reply and calls stateShow again, taking the rejection
 * reason from the server when the status is 3.
 */
package com.dalletec.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.MainActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.BecomeCommissionerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ScreenManager;
import com.dalletec.app.util.loadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为专员 - 审核状态
 *
 */
public class BecomeUploadImgExamineActivity extends BaseActivity {
	private Button btn_refresh_state;
	private TextView tv_become_examine_state;
	private int status;
	/**
	 * Shown in the rejection text; it comes from the intent extra and is replaced by the server's
	 * remark when a refresh returns 3.
	 */
	private String fail="";
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_examine);	
		this.setActivityTitle("成为专员");
		btn_refresh_state = (Button) findViewById(R.id.btn_refresh_state);
		btn_refresh_state.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button text serves as the state, so these strings must match the ones set in
				// stateShow; the approved text falls through to the login branch.
				if(btn_refresh_state.getText().equals("查看最新状态")){
					loadData();
				}else if("重新填写资料".equals(btn_refresh_state.getText())){
					finish();
				}else {
					startActivity(new Intent(BecomeUploadImgExamineActivity.this, LoginActivity.class));
					finish();
				}	
			}
		});
		tv_become_examine_state = (TextView) findViewById(R.id.tv_become_examine_state);
		// A missing extra gives -1, which stateShow treats as an error and closes the screen.
		status = getIntent().getIntExtra("status", -1);
		fail = getIntent().getStringExtra("fail");
		stateShow(status);
	}
	/**
	 * 1；判断用户的所处的审核状态，-1为异常，2为审核中，3为审核不通过，4为审核通过
	 * @param status
	 */
	private void stateShow(int status){
		// Values outside 2, 3, 4 and -1 leave the text and button unchanged.
		switch(status){
		case 2://等待审核
			tv_become_examine_state.setText("您的资料已全部提交，等待审核！");	
			btn_refresh_state.setText("查看最新状态");
			break;
		case 3://审核失败
			tv_become_examine_state.setText("对不起，审核未通过！\n\n失败原因： "+fail);	
			btn_refresh_state.setText("重新填写资料");
			break;
		case 4://审核通过
			tv_become_examine_state.setText("恭喜！审核通过，您已正式成为我们的专员！");	
			btn_refresh_state.setText("重新登录体验专员特权");			
			break;
		case -1://异常
             Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();
             finish();
			
		}	
	}
	@Override
	public void back_activity(View v) {
		//销毁mtivityr任务栈的MainActivity
		ScreenManager.getScreenManager().popActivity(MainActivity.class);
	}

	private Handler hand = new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 103: 	
				try {
					JSONObject obj = new JSONObject(msg.obj.toString()).getJSONObject("action");
					// optString makes a missing result count as a failure instead of throwing.
					if ("ok".equals(obj.optString("result"))) {
						int status = obj.getInt("status");
						// The remark is read only for status 3; other statuses keep the earlier
						// reason.
						if(status==3)
							fail =  obj.getString("remark");
						stateShow(status);
						// The dialog closes in the finally block, whatever the result.
					} else {
						Toast.makeText(BecomeUploadImgExamineActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					loadingActivity.cancelDialog();
				}				
				break;
			}
		};
	};
	protected void loadData() {
		loadingActivity.showDialog(this);
		// 开启一个线程加载网络数据
		new Thread(new Runnable() {
			public void run() {
				// The status is requested with the member token, and the raw JSON is passed to the
				// handler as message 103.
				String jsonData = BecomeCommissionerNetwork
						.getSpecialStatus(FrameUtilClass.publicMemberInfo
								.getTokenid());
				Message msg = new Message();
				msg.obj = jsonData;
				msg.what = 103;
				hand.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void rightButton_click(View arg0) {
		
	}
}
