/*
 * Runs the launch screen. Until the privacy choice has been stored it shows SecretDialog, and once
 * it is stored every later launch forwards straight to MainActivity. A sticky
 * RequestPermissionEvent triggers the start sequence: a background request decides on a start
 * image while a one-second fade-in plays. The request thread and the UI thread meet through the
 * volatile isShowImage state, which a thread started at the end of the animation polls before
 * posting one handler message. Message 200 is the single exit: it opens the guide on the first run
 * or the main screen otherwise, then finishes.
 */
package com.dalletec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.dalletec.app.activity.SdkInitService;
import com.dalletec.app.activity.SecretDialog;
import com.dalletec.app.network.BaseNetwork;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.RequestPermissionEvent;
import com.dalletec.app.util.SharePreferenceUtil;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.widget.WebImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	   private WebImageView slashImageView;
	   private AlphaAnimation start_anima;
	   private ImageButton btn_tiaoguo;
	   private Timer timer;
	   private SharePreferenceUtil spu;
	   private String isFristIn ="isFristIn";
	   private String showPrivacy ="showPrivacy";
	   private Bitmap bitmap;
	   /**
	    * Start-image state shared across threads: 0 is undecided, 1 means a freshly downloaded
	    * bitmap is ready, NOT_NOTICE (2) means show the cached image, and 3 means skip straight
	    * on. It is volatile so the polling thread sees writes made by the request thread and the
	    * main thread.
	    */
	   private volatile int isShowImage = 0;
	   private String festival_url;
	   private String festival_image;
	   private String android_start_item;
	   private String android_local_version;

	   private static final int NOT_NOTICE = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
		setContentView(R.layout.splash_layout);
		// Registration must come before any sticky RequestPermissionEvent can be delivered to
		// save(); onDestroy undoes it.
		EventBus.getDefault().register(this);
		spu = new SharePreferenceUtil(this, "ISFIRSTIN");

		// Version of the image already cached; an equal server version skips the download.
		android_local_version = spu.getStrData("festival_sign_local","");
		boolean isOpen =spu.getBoolData(showPrivacy,false);
		if(!isOpen){
			new SecretDialog(this,R.style.dialogstyle).show();
		}else{
			sendMainActivity();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doInitThings(){
		findViewById();
		new Thread(() -> {
			try {
				JSONObject json = new JSONObject();
				json.put("action", "getappstartitem");
				// A null result counts as unreachable, and the cached image is shown instead.
				String result = BaseNetwork.myURLConnection(UrlManager.NEWS, json.toString());
				if(result != null){
					JSONObject resultjson = new JSONObject(result);
						if ("ok".equals(resultjson.getString("result"))) {
							this.android_start_item = resultjson.getString("android_start_item");
							String androidStartItemSign = resultjson.getString("version");
							int is_show = resultjson.getInt("is_show");
							// Any is_show other than 1 turns the image off for this launch.
							if(1 != is_show){
								this.isShowImage = 3;
								return;
							}
							// Example: a stored version "5" and a server version "5" reuse the
							// cached image; "6" triggers a fresh download.
							if(androidStartItemSign != null && androidStartItemSign.equals(this.android_local_version)){
								this.isShowImage = SplashActivity.NOT_NOTICE;
							}else{
								try {
									URL url = new URL(this.android_start_item);
									InputStream is = url.openConnection().getInputStream();
									bitmap = readBitMap(is);
									this.android_local_version = androidStartItemSign;
									// The new version is only persisted by message 102 on the main
									// thread, together with the cached image, so the two stay in
									// step.
									hand.sendEmptyMessage(102);
								} catch (IOException e) {
									this.isShowImage = 3;
									e.printStackTrace();
								}
							}
						}else{
							this.isShowImage = 3;
						}
				}else{
					this.isShowImage = SplashActivity.NOT_NOTICE;
				}
			} catch (JSONException e) {
				this.isShowImage = 3;
				e.printStackTrace();
			}
		}).start();
		initView();
	}


	/**
	 * RGB_565 uses 2 bytes per pixel and no alpha, half of ARGB_8888, and an inSampleSize of 1
	 * keeps full resolution. BitmapFactory returns null for an undecodable stream.
	 */
	public static Bitmap readBitMap(InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 1;
		return BitmapFactory.decodeStream(is,null,opt);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Shows the bitmap that was just downloaded and starts the skip countdown.
				case 112:
					slashImageView.setImageBitmap(bitmap);
					btn_tiaoguo.setVisibility(View.VISIBLE);
					showImage();
					break;
				// Clearing spu below makes any repeated 200, such as one from the skip button
				// arriving just after the timer, a no-op.
				case 200:
					if (spu == null) {
						break;
					}
					if (timer!=null){
						timer.cancel();
						timer.purge();
						timer = null;
					}
					// The flag defaults to true, so the guide opens only on the first launch, and
					// the flag is then cleared.
					if(spu.getBoolData(isFristIn, true)){
						sendGuidActivity();
						spu.saveBoolData(isFristIn,false);
					}else{
						sendMainActivity();
					}
					spu = null;
					SplashActivity.this.finish();
					break;
				// Caches the downloaded image as Base64 text. The format passed to bitmapToBytes
				// is the URL's text after its last dot, for example "png" for ".../start.png".
				// Setting isShowImage to 1 here is what releases the polling thread.
				case 102:
					String result = Base64.encodeToString(BitmapManager
							.bitmapToBytes(bitmap, android_start_item.substring(android_start_item.lastIndexOf(".") + 1)), Base64.DEFAULT);
					if(result != null && result.length() > 0){
						spu.saveStrData("festival_image", result);
					}
					spu.saveStrData("festival_sign_local", android_local_version);
					isShowImage = 1;
					break;
				// If no decodable cached image exists, it falls through to 200 and leaves at once.
				case 113:
					String strData = spu.getStrData("festival_image", null);
					if (strData != null) {
						Bitmap bitmap = BitmapManager.bytesToBitmap(Base64.decode(strData, Base64.DEFAULT));
						if(bitmap != null){
							slashImageView.setImageBitmap(bitmap);
							showImage();
							btn_tiaoguo.setVisibility(View.VISIBLE);
							break;
						}
					}
					SplashActivity.this.hand.sendEmptyMessage(200);


					break;
				case 104:
					isShowImage = 3;
					btn_tiaoguo.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Each tick runs every 1000 ms from 0. With countdown at 3 the ticks see 3, 2, 1 and then 0 at
	 * about 3 s, which posts 200.
	 */
	private void showImage() {
		btn_tiaoguo.setVisibility(View.VISIBLE);
		
		TimerTask timetask = new TimerTask() {
			@Override
			public void run() {
				if(countdown==0){
					SplashActivity.this.hand.sendEmptyMessage(200);
				}
				countdown--;
			}
		};
		timer = new Timer();
		timer.schedule(timetask, 0, 1000);
	}
	int countdown=3;
	
	
	/**
	 * Also starts SdkInitService, which onDestroy stops.
	 */
	public void findViewById(){
		startService(new Intent(this, SdkInitService.class));
		slashImageView = (WebImageView) findViewById(R.id.splashImageView);
		btn_tiaoguo = (ImageButton) findViewById(R.id.btn_tiaoguo);
		// Skipping sets state 3 so the value passed on to the next screen shows the image was not
		// completed.
		btn_tiaoguo.setOnClickListener(v -> {
			isShowImage = 3;
			SplashActivity.this.hand.sendEmptyMessage(200);
		});
	}

	public void  initView(){
		initAnim();
	}
	private void initAnim(){
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(1000);
		slashImageView.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			@Override  
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs off the main thread so polling does not block the UI, and reacts only once
				// the request has left state 0.
				new Thread(() -> {
					// wait until the start-image request has decided what to show
					while(isShowImage == 0){
					}
					switch (isShowImage){
						case 1:
							SplashActivity.this.hand.sendEmptyMessage(112);
							break;
						case SplashActivity.NOT_NOTICE:
							SplashActivity.this.hand.sendEmptyMessage(113);
							break;
						default:
							SplashActivity.this.hand.sendEmptyMessage(200);
							break;
					}
				}).start();
			}

		});
	}
	
	  private void sendMainActivity(){
		  StartActivity(MainActivity.class);
		  finish();
	  }

	  private void sendGuidActivity(){
		  StartActivity(GuideActivity.class);
		  finish();
	  }

	  /**
	   * Passes the final image state and a "1" flag to the next screen.
	   */
	  public void StartActivity(Class<?> cls) {
		  Intent intent = new Intent(this, cls);
		  intent.putExtra("isShowImage", isShowImage);
		  intent.putExtra("festival_url", festival_url);
		  intent.putExtra("flag", "1");
		  startActivity(intent);
		  finish();
		  overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	  }

	  /**
	   * Sticky, so an event posted before registration is still delivered, on the main thread
	   * because doInitThings touches views.
	   */
	  @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	  public void save(RequestPermissionEvent requestPermissionEvent){
		  spu.saveBoolData(showPrivacy,true);
		  doInitThings();
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(new Intent(this, SdkInitService.class));
		EventBus.getDefault().unregister(this);
	}
}
