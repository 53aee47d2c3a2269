/*
 * Collects a feedback message and a contact entry, refuses to send when either is empty, and posts
 * both with the member token on a background thread. The worker thread reports back through the
 * main-thread Handler with message 102 on success or 103 on failure. Success shows a toast and
 * closes the screen, and failure shows the failure text. The submit button and the title-bar right
 * button both go through sendFeedBack, which fills tokenid, content and contact before the thread
 * that reads them starts.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.FeedbackNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShowToast;
import com.dalletec.app.widget.ClearEditText;

import java.io.UnsupportedEncodingException;

public class FeedbackActivity extends BaseActivity{
	private  Button btn_tijiao;
	private ClearEditText feedbackEd;
	private ClearEditText feedbackNum;
	private String contact,content;
	private String tokenid;
	private boolean isSucess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initUI();
		setActivityTitle("意见反馈");
		
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendFeedBack();
			}
		});
	}

	public void initUI(){
		hideRightButton();
		feedbackEd = (ClearEditText) this.findViewById(R.id.ed_feedback);
		feedbackNum = (ClearEditText) this.findViewById(R.id.ed_feedback_num);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
	}
	
	public void sendFeedBack(){
		// When isStartLogin reports true, nothing is validated or sent.
		if(this.isStartLogin()){
			return;
		}
		
		// Only exactly empty text is refused; input made only of spaces passes and is sent.
		if("".equals(feedbackEd.getText().toString()) || "".equals(feedbackNum.getText().toString())){
			ShowToast.st(this, "联系方式或意见不得为空!");
		}else{
			// Reset on every send so that, with no member info, an empty token is sent instead of
			// one left from an earlier call.
			tokenid = "";
			if(FrameUtilClass.publicMemberInfo != null)
				tokenid = FrameUtilClass.publicMemberInfo.getTokenid();
			content = feedbackEd.getText().toString();
			contact = feedbackNum.getText().toString();
			addFeedback();
		}
		
	}
	
	private void addFeedback(){
		// The network call runs off the main thread, and its outcome is handed back through hand
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					isSucess = FeedbackNetwork.addFeedBack(tokenid,contact, content);
					if(isSucess){
						hand.sendEmptyMessage(102);
					}else{
						Message msgs = new Message();
						msgs.obj = "发表失败";
						msgs.what = 103;
						hand.sendMessage(msgs);
					}
				} catch (UnsupportedEncodingException e) {
					// An encoding failure only prints a trace and posts no message, so the user
					// sees no toast and the screen stays open.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Built while the activity is constructed, so its messages are handled on the main looper; 103
	 * shows the text carried in obj, and 102 shows the success toast and then finishes.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 103:
					Toast.makeText(FeedbackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 102:
					ShowToast.st(FeedbackActivity.this, "发表成功~");
					finish();
					break;
			}
		}
	};

	@Override
	public void rightButton_click(View v) {
		sendFeedBack();
	}

}
