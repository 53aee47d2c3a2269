package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.widget.RoundAngleImageView;

/**
 * 视频通话：显示对方（username）的头像和昵称、呼叫状态，挂断关闭界面
 */
public class VideoCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_call);
		String username = getIntent().getStringExtra("username");
		boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		RoundAngleImageView riv_call_portrait = (RoundAngleImageView) findViewById(R.id.riv_call_portrait);
		TextView tv_call_nick = (TextView) findViewById(R.id.tv_call_nick);
		TextView tv_call_state = (TextView) findViewById(R.id.tv_call_state);
		// 本地保存过对方资料时显示昵称和头像，否则显示username
		ChatHelpModel chm = new UserInfoDBHelper(this).findById(username);
		if (chm != null) {
			tv_call_nick.setText(chm.getNickname());
			riv_call_portrait.setImageWithURL(this, chm.getPortrait(), R.mipmap.default_touxiang);
		} else {
			tv_call_nick.setText(username);
		}
		tv_call_state.setText(isComingCall ? "来电" : "正在呼叫…");
		findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void rightButton_click(View v) {

	}
}
