/*
 * Shows an about screen. onCreate inflates the layout and calls initViews, which sends clicks on
 * the back icon and the policy text to onClick and fills the version label from the package
 * manager. A back click finishes the screen, and a policy click opens FwxyActivity. If the package
 * lookup fails, the stack trace is printed, the label keeps its layout text, and the click
 * handlers set up before the lookup stay active.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView policyView;
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_aboutus);
		try {
			initViews();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void initViews() throws PackageManager.NameNotFoundException {
		backButton = (ImageView) this.findViewById(R.id.iv_aboutus_back);
		backButton.setOnClickListener(this);
		policyView = (TextView) this.findViewById(R.id.tv_aboutus_fwsyxy);
		policyView.setOnClickListener(this);
		policyView = (TextView) this.findViewById(R.id.tv_aboutus_fwsyxy);
		policyView.setOnClickListener(this);
		versionView = (TextView) this.findViewById(R.id.tv_aboutus_version);

		PackageInfo packageInfo = AboutusActivity.this.getPackageManager()
				.getPackageInfo(AboutusActivity.this.getPackageName(), 0);

		// The label reads "Version " followed by versionName, for example "Version 2.1" when
		// versionName is "2.1".
		versionView.setText("Version " + packageInfo.versionName);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_aboutus_back:
			AboutusActivity.this.finish();
			break;

		case R.id.tv_aboutus_fwsyxy:
			startActivity(new Intent(AboutusActivity.this, FwxyActivity.class));
			break;
		}
	}

	/**
	 * BaseActivity declares this method abstract, so it has to be implemented here, but this
	 * screen ignores messages.
	 */
	@Override
	public void handleMessage2(Message msg) {

	}

}
