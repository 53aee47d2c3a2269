/*
 * Shows a full-screen splash image, records whether this is a first launch, and hands off after
 * three seconds. firstLogin is read from the default SharedPreferences, defaulting to true when
 * never stored, and is copied into the static AppConfig.firstLogin. StartMainTask is then
 * scheduled on this activity's Timer to run 3000 ms later on the Timer's background thread.
 */
package com.ixtabex.peinuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.config.AppConfig;
import com.ixtabex.util.ImageLoader;

import java.util.Timer;

public class SplashActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
		setContentView(R.layout.activity_splash);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bgImageView = (ImageView) findViewById(R.id.bgground);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		firstLogin = preferences.getBoolean("firstLogin", true);
		AppConfig.firstLogin = firstLogin;

		dataManager = new ImageLoader(this);
		AccountRequest request = new AccountRequest();

		timer.schedule(new StartMainTask(this), 3000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private VersionInfo versionInfo = null;
	ImageView bgImageView;
	boolean firstLogin = true;
	private SharedPreferences preferences;
	private Timer timer = new Timer();

	ImageLoader dataManager;
}
