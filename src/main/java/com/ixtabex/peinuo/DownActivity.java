/*
 * Hosts the download screen as two tabs inside this TabActivity: the in-progress list from
 * CurrentDownActivity and the finished list from FinishActivity. onCreate first binds the back and
 * delete buttons and writes external storage figures into the bottom text, then builds the tabs.
 * Pause and resume are reported to the analytics agent.
 */
package com.ixtabex.peinuo;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalletec.app.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DownActivity extends TabActivity {
	TabHost tabHost;

	private ImageButton backButton;
	private ImageButton deleteButton;
	private TextView storageInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.downtable);

		bindViews();
		setupTabs();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume, so the analytics agent sees this screen open and
		// close.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void bindViews() {
		this.backButton = (ImageButton) this.findViewById(R.id.iv_back);
		this.deleteButton = (ImageButton) this.findViewById(R.id.iv_delete);
		this.storageInfoView = (TextView) this.findViewById(R.id.bottominfo);

		this.backButton.setOnClickListener(new BackClickListener(this));
		this.deleteButton.setOnClickListener(new DeleteClickListener(this));

		// Storage figures are computed once at creation and are not refreshed on resume.
		showStorageInfo();
	}

	private void showStorageInfo() {
		// When external storage is not mounted, the text view keeps its layout text.
		if (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) { // 首先判断是否存在sdcard
			File sdcardDir = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs statFs = new StatFs(sdcardDir.getPath());
			// Block figures are held as long before multiplying, so the products do not wrap;
			// 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, and dividing by 1024
			// twice truncates to 3906 MB.
			long blockSize = statFs.getBlockSize();
			long blockNums = statFs.getBlockCount();
			long availableBlocks = statFs.getAvailableBlocks();

			String info = "总空间" + blockSize * blockNums / 1024 / 1024 + "MB"
					+ "/" + "可用空间" + availableBlocks * blockSize / 1024 / 1024
					+ "MB";
			this.storageInfoView.setText(info);
		}
	}

	private void setupTabs() {

		// Each tab needs its own inflated indicator, since one view can have only one parent; both
		// come from minitab with a different label and icon.
		RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab, null);
		TextView tabLabel = (TextView) tabLayout.findViewById(R.id.tab_label);
		ImageView tabTile = (ImageView) tabLayout.findViewById(R.id.iv_title);
		tabLabel.setText("正在缓存");
		tabTile.setImageResource(R.drawable.downing);

		RelativeLayout tabLayout2 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.minitab, null);
		TextView tabLabel2 = (TextView) tabLayout2
				.findViewById(R.id.tab_label);
		ImageView tabTile2 = (ImageView) tabLayout2
				.findViewById(R.id.iv_title);
		tabLabel2.setText("已缓存");
		tabTile2.setImageResource(R.drawable.downsuccess);

		tabHost = getTabHost();
		tabHost.setup();

		Intent intentTab1 = new Intent();
		intentTab1.setClass(this, CurrentDownActivity.class);
		// The in-progress tab is added first, so setCurrentTab(0) below opens it.
		TabHost.TabSpec local = tabHost.newTabSpec("local");
		local.setIndicator(tabLayout);
		local.setContent(intentTab1);
		tabHost.addTab(local);

		Intent intentTab2 = new Intent();
		intentTab2.setClass(this, FinishActivity.class);
		TabHost.TabSpec network = tabHost.newTabSpec("network");
		network.setIndicator(tabLayout2);
		network.setContent(intentTab2);
		tabHost.addTab(network);

		tabHost.setCurrentTab(0);
	}
}
