/*
 * Reuses the voice call screen and, once its onCreate has set the layout, relabels the call type
 * text as video.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalletec.app.R;

/**
 * 视频通话：同语音通话，标题为“视频通话”
 */
public class VideoCallActivity extends VoiceCallActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_call_type)).setText("视频通话");
	}
}
