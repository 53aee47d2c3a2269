/*
 * Edits the member's nickname. save trims the input and rejects an empty result with a toast.
 * Otherwise it shows a loading dialog and sends the new name on a worker thread, which posts 102
 * with an error buffer. When the buffer is empty, the handler copies the field text into
 * publicMemberInfo, stores it under "nikename" with SPUtil and closes. Otherwise it shows the
 * error text.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SPUtil;
import com.dalletec.app.util.loadingActivity;

public class NickNameChangeActivity extends BaseActivity {
	private EditText cet_nickname_text;
	private Button btn_nickname_save;
	/**
	 * Created in onCreate and used by the handler to save the accepted nickname.
	 */
	protected SPUtil mSPUtil;
	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state =msg.what;
				switch(state){
				case 102:
					loadingActivity.cancelDialog();
					if(FrameUtilClass.isEmptySb(msg.obj)){
						// Reads the field again when the reply arrives and trims it the same way
						// save did.
						FrameUtilClass.publicMemberInfo.setNickname(cet_nickname_text.getText().toString().trim());
						mSPUtil.put("nikename",FrameUtilClass.publicMemberInfo.nickname);
						finish();
					}else{
						showToast(msg.obj.toString());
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
		setContentView(R.layout.activity_nickname_change);
		setActivityTitle("昵称");
		mSPUtil = new SPUtil(this);
		cet_nickname_text = (EditText) findViewById(R.id.cet_nickname_text);
		btn_nickname_save = (Button) findViewById(R.id.btn_nickname_save);
		// Fills the field with the current nickname.
		cet_nickname_text.setText(FrameUtilClass.publicMemberInfo.getNickname());
		NOnClickListener nclick = new NOnClickListener();
		btn_nickname_save.setOnClickListener(nclick);
	}

	@Override
	public void rightButton_click(View v) {
		
	}
	
	private void save(){
		final String nn = cet_nickname_text.getText().toString().trim();
		// Input of only spaces also counts as empty because of the trim above.
		if("".equals(nn)){
			showToast("请填写有效昵称");
		}else{
			loadingActivity.showDialog(NickNameChangeActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sb = new StringBuffer();
					// Any error comes back as text in sb, which the handler receives as msg.obj.
					MemberManagerNetwork.modifyinfoByAll(FrameUtilClass.publicMemberInfo.getTokenid(), nn, sb, 0);
					sendMessage(102,sb);
				}
			}).start();
		}
	}
	
	class NOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.btn_nickname_save:
				save();
				break;
			}
		}
	}
}
