/*
 * Settings screen with two on/off toggles stored in the "peinuo" shared preferences, plus a link
 * to a help screen and a confirmation before clearing the video cache. playMedia binds the views,
 * registers this activity as their click listener and reads the stored flags into playEnabled and
 * autoPlayEnabled. onClick flips a flag, swaps its image and commits the new value at once.
 * Because onResume calls playMedia again, views and flags are re-read each time the screen comes
 * back to the foreground.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.d.DownloadDao;

public class SettingCenterActivity extends BaseActivity implements
		View.OnClickListener{

	private ImageView backImage,openImage,downImage;
	private LinearLayout helpLayout,cacheLayout;
	private boolean playEnabled,autoPlayEnabled;
	private SharedPreferences prefs;
	DownloadDao cacheManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settingcenter);
		cacheManager = new DownloadDao(this);
		playMedia();
	}

	public void playMedia() {
		backImage = (ImageView) findViewById(R.id.iv_settingcenter_back);
		backImage.setOnClickListener(this);
		
		openImage = (ImageView) findViewById(R.id.iv_setting_center_open);
		openImage.setOnClickListener(this);
		
		downImage = (ImageView) findViewById(R.id.iv_setting_center_down);
		downImage.setOnClickListener(this);
		
		helpLayout = (LinearLayout) findViewById(R.id.lin_settingcenter_4);
		helpLayout.setOnClickListener(this);
		
		cacheLayout = (LinearLayout) findViewById(R.id.clear_cache_ll);
		cacheLayout.setOnClickListener(this);
		
		//获取视频播放方式、
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		playEnabled = prefs.getBoolean("playType", false);
		autoPlayEnabled = prefs.getBoolean("autoPlay", false);
		// Only the on state sets an image here; when a flag is false, the layout's own background
		// stays in place.
		if(playEnabled) {
			openImage.setBackgroundResource(R.drawable.setting_center_open);
		}
		if(autoPlayEnabled){
			downImage.setBackgroundResource(R.drawable.setting_center_open);
		}
	}

	@Override
	public void onClick(View v) {
		// prefs is assigned in playMedia, which onCreate runs before any click can arrive. An
		// editor is created even for clicks that write nothing.
		SharedPreferences.Editor editor = prefs.edit();
		switch (v.getId()) {
		case R.id.iv_settingcenter_back:
			finish();
			break;
		case R.id.iv_setting_center_open:
			// Flips the flag: false becomes true and true becomes false. The image and the stored
			// value then follow the new state.
			playEnabled = (playEnabled==false)?true:false;
			if(playEnabled){
				openImage.setBackgroundResource(R.drawable.setting_center_open);
			}else{
				openImage.setBackgroundResource(R.drawable.setting_center_down);
			}
			editor.putBoolean("playType", playEnabled);
			// commit writes synchronously, so the new value is stored before playMedia reads it
			// again on the next resume.
			editor.commit();
			break;
		case R.id.iv_setting_center_down:
			autoPlayEnabled = (autoPlayEnabled == false)?true:false;
			if(autoPlayEnabled){
				downImage.setBackgroundResource(R.drawable.setting_center_open);
			}else{
				downImage.setBackgroundResource(R.drawable.setting_center_down);
			}
			editor.putBoolean("autoPlay", autoPlayEnabled);
			editor.commit();
			break;
		case R.id.lin_settingcenter_4:
			Intent helpIntent = new Intent();
			helpIntent.setClass(this, UseHelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.clear_cache_ll:
			showClearCacheDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleMessage2(Message msg) {
		
	}
	
	/**
	 * Only the positive button does work, through ClearCacheConfirmListener. The negative button
	 * has a null listener and just dismisses the dialog.
	 */
	private void showClearCacheDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要清除视频缓存吗?").setPositiveButton("确定",
				new ClearCacheConfirmListener(this)).setNegativeButton(
				"取消", null).create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so playMedia runs twice on launch. Views and listeners are
		// re-bound, and both flags are re-read from preferences.
		playMedia();
	}
}
