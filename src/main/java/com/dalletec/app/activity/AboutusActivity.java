/*
 * Shows the installed app's version name and opens AgreementActivity with the service-agreement
 * URL and title when that text is tapped.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.UrlManager;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {

	private TextView newIv;
	private TextView TvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		try {
			initUI();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setActivityTitle("关于我们");
	}

	/**
	 * Throws if the package lookup fails; onCreate catches it and still sets the title, leaving
	 * the version text unset.
	 */
	public void initUI() throws PackageManager.NameNotFoundException {
		newIv = (TextView) findViewById(R.id.tv_aboutus_fwsyxy);
		newIv.setOnClickListener(this);
		newIv = (TextView) findViewById(R.id.tv_aboutus_fwsyxy);
		newIv.setOnClickListener(this);
		TvVersion = (TextView) findViewById(R.id.tv_aboutus_version);
		PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(), 0);
		TvVersion.setText("版本号： "+packageInfo.versionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the agreement page URL and a display name as extras.
		case R.id.tv_aboutus_fwsyxy:
			Intent intent1=new Intent(this,AgreementActivity.class);
			intent1.putExtra("url", UrlManager.Service_Agreement);
			intent1.putExtra("name", "服务协议");
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void rightButton_click(View v) {

	}
}
