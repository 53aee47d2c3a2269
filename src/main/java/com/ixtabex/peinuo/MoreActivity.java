/*
 * Shows a "more" screen with a back icon and five rows that open the version update, feedback,
 * about and Mzsm screens or the phone dialer. onCreate must bind the views in playMedia before
 * applyNewVersionFlag, because that method sets the visibility of the newIv found there. The flag
 * arrives as the "newVersion" extra, which MainActivity supplies.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backIv;
	private LinearLayout versionUpdateLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutUsLayout;
	private LinearLayout telephoneLayout;
	private LinearLayout mzsmLayout;
	ImageView newIv;
	private VersionTask task = null;
	
	Context context;
	private boolean newVersion = false;
	int pendingCount;
	int lastState;
	/**
	 * A missing extra counts as false, so the marker stays hidden when the screen is started
	 * without it.
	 */
	private void applyNewVersionFlag() {
		context = this;
		Intent intent = getIntent();
		newVersion = intent.getBooleanExtra("newVersion", false);
		if(newVersion){
			newIv.setVisibility(View.VISIBLE);
		}else{
			newIv.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		playMedia();
		applyNewVersionFlag();
	}
	
	public void playMedia(){
		backIv = (ImageView)findViewById(R.id.iv_more_back);
		backIv.setOnClickListener(this);
		newIv = (ImageView)findViewById(R.id.iv_more_new);
		
		versionUpdateLayout = (LinearLayout)findViewById(R.id.lin_more_versionupdate);
		versionUpdateLayout.setOnClickListener(this);
		
		feedbackLayout = (LinearLayout)findViewById(R.id.lin_more_feedback);
		feedbackLayout.setOnClickListener(this);
		
		aboutUsLayout = (LinearLayout)findViewById(R.id.lin_more_aboutus);
		aboutUsLayout.setOnClickListener(this);
		
		telephoneLayout = (LinearLayout)findViewById(R.id.lin_more_telephone);
		telephoneLayout.setOnClickListener(this);
		mzsmLayout=(LinearLayout)findViewById(R.id.lin_more_mzsm);
		mzsmLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.iv_more_back:
				finish();
				break;
			case R.id.lin_more_versionupdate:
				intent = new Intent(this,VersionupdateActivity.class);
				startActivity(intent);
					break;
			case R.id.lin_more_feedback:
				startActivity(new Intent(this, FeedbackActivity.class));
					break;
			case R.id.lin_more_telephone:
					// The dial action only fills the dialer with the number and the user still
					// places the call, so no call permission is needed.
					intent = new Intent();        
				  intent.setAction("android.intent.action.DIAL");
				  intent.setData(Uri.parse("tel:" + "4000000000"));
				  startActivity(intent);
					break;
			case R.id.lin_more_aboutus:
				startActivity(new Intent(this, AboutusActivity.class));
					break;
			case R.id.lin_more_mzsm:
				startActivity(new Intent(this, MzsmActivity.class));
					break;
		}
	}


	/**
	 * Left empty because this screen reacts to no messages.
	 */
	@Override
	public void handleMessage2(Message msg) {
		
		
	}

	
	
	
}
