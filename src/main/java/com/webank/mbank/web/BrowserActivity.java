/*
 * Hosts a WeBridgeWebView in an Activity with a themed title bar, and implements Browser so that
 * plugins registered on the web view can drive the title, back behaviour, theme and closing.
 * onCreate requests a window without a title and loads the layout, then builds the views and theme
 * from intent extras. It next registers three plugins and checks the launch parameters through
 * BrowserUtils. It then sets hardware acceleration, records X5 and device info, loads the start
 * URI and starts a polling title timer. Back handling is kept in the shared Status object as a
 * type string plus a step, and onBackPressed reads it. Page events are logged and drive the
 * progress bar, then are passed on to an optional outside PageStatusListener.
 */
package com.webank.mbank.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.web.debug.OpenInspectDialog;
import com.webank.mbank.web.plugin.BrowserPlugin;
import com.webank.mbank.web.plugin.TitleBarPlugin;
import com.webank.mbank.web.plugin.WeConfigPlugin;
import com.webank.walletsdk.utils.AndroidUtils;
import com.webank.mbank.web.utils.BrowserUtils;
import com.webank.mbank.web.webview.PageStatusListener;
import com.webank.mbank.web.webview.WeBridge;
import com.webank.mbank.web.webview.WeBridgeWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends Activity implements Browser {


	/**
	 * Intent extra keys read in initViews; when extras exist but lack a key, translucent status
	 * defaults to true and translucent navigation to false.
	 */
	public final static String KEY_TRANSLUCENT_STATUS = "key_translucent_status";
	public final static String KEY_TRANSLUCENT_NAVIGATION = "key_translucent_navigation";
	public static final String KEY_THEME = "key_theme";

	public static final String KEY_CONFIG = "KEY_CONFIG";

	/**
	 * param key to open debug when app start.
	 */
	public static final String KEY_DEBUG = "KEY_DEBUG";

	public final static String KEY_APP_URI = "KEY_APP_URI";
	/**
	 * JSON message sent to the page's JavaScript when the back type is BY_H5, so the page handles
	 * the back press itself.
	 */
	public static final String ACTION_BY_H5 = "{\"action\":\"user_opt\",\"param\":{\"type\":\"press_back\"}}";
	private RelativeLayout rootLayout;
	private RelativeLayout titleBar;
	TextView pageTitleView;
	TextView titleView;
	private RelativeLayout backLayout;
	private LinearLayout moreLayout;
	private ImageView rightBtn;
	private ImageView upView;
	/**
	 * Shared state read by ThemeHelper, the title timer and back handling, and exposed through
	 * status().
	 */
	Status status = new Status();
	private WeConfig weConfig;
	protected BrowserUtils webViews;
	PageStatusListener pageStatusListener;
	WeBridgeWebView webView;
	private WeFileChooseListener fileChooseListener;
	private BackPressListener backPressListener;
	ProgressBar progressBar = null;
	Timer titleTimer;
	private List<ActivityResultListener> activityResultListeners;
	private ThemeHelper themeHelper;
	/**
	 * Set by the first page-finish of the start URI, so a later finish of the same URI is reported
	 * as an error; reset in onDestroy.
	 */
	private  boolean appUrlLoaded = false;

	/**
	 * Polls the web view every 500 ms, after a 500 ms delay, and copies its title into whichever
	 * view currently shows titles. The TimerTask runs on a timer thread, so the work is posted to
	 * the UI thread; the timer cancels itself once webView is null.
	 */
	private void startTitleTimer(){
		titleTimer = new Timer();
		titleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(webView == null){
							titleTimer.cancel();
							titleTimer = null;
						}else{
							String title = webView.getTitle();
							String url = webView.getUrl();
							if(!status.useBackTextShowTitle){
								if(pageTitleView!=null){
									pageTitleView.setVisibility(View.VISIBLE);
									// A title that is the tail of the URL, e.g. "a.html" for a URL
									// ending in "/a.html", counts as no real title and is shown
									// empty, though status.title still keeps it here.
									if(url == null || title == null || !url.endsWith(title)){
										status.title = title;
										if(TextUtils.isEmpty(title)){
											setPageTitle("");
										}else {
											setPageTitle(title);
										}
									}else{
										status.title = title;
										setPageTitle("");
									}
								}
							}else {
								if(pageTitleView!=null){
									pageTitleView.setVisibility(View.GONE);
								}
								// In this branch a title that is the URL's tail also clears
								// status.title, unlike the page-title branch above.
								if(titleView!=null&&webView!=null){
									//如果不相等，就存储住这个title，否则呈现是空
									if(url == null || title == null || !url.endsWith(title)){
										status.title = title;
										if(TextUtils.isEmpty(title)){
											setTitleText("");
										}else {
											setTitleText(title);
										}
									}else{
										status.title = "";
										setTitleText("");
									}
								}
							}
						}
					}
				});
			}
		},500,500);
	}
	/**
	 * Click count and time of the last counted click for the debug gesture in bindDebugClick.
	 */
	private int clickCount = 0;
	private long lastClickTime = 0;
	/**
	 * Used when debug was asked for in the launch parameters: a long press on the title bar opens
	 * the inspect dialog for the start URI.
	 */
	private void bindDebugLongClick(final WeBridgeWebView debugView) {
	    findViewById(R.id.titlebar).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
				new OpenInspectDialog(debugView, BrowserActivity.this,webViews.getStartUri()).show();
                return true;
            }
        });
	}

	/**
	 * 重复点击 7次 弹出 调试dialog
	 */
	private void bindDebugClick(final WeBridgeWebView debugView) {
		findViewById(R.id.titlebar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Trace: clicks one to seven, each within 200 ms of the one before, raise
						// the count to 7. The eighth click then opens the dialog whatever its
						// delay, resets the count, and falls through below to start a new count at
						// 1.
						if (clickCount == 7) {
							clickCount = 0;
							new OpenInspectDialog(debugView, BrowserActivity.this, webViews.getStartUri(), false).show();
						}

						if (clickCount == 0) {
							clickCount++;
							lastClickTime = SystemClock.uptimeMillis();
						} else {
							long thisTime = SystemClock.uptimeMillis();
							// Only clicks within 200 ms of the previous counted click advance the
							// count. A slower click restarts the count from that click.
							if (thisTime - lastClickTime <= 200) {
								clickCount++;
								lastClickTime = thisTime;
							} else {
								clickCount = 1;
								lastClickTime = thisTime;
							}
						}
					}
				});
	}

	
	private void setTitleText(String text) {
		titleView.setText(text);
	}
	


	/**
	 * 是否激活硬件加速
	 * @param isX5 是否x5
	 */
	private void setHardwareAcceleration(boolean isX5) {
		// Software layering is used from API 11 on when the device is below API 19 without X5, or
		// when the config asks to close hardware acceleration; otherwise the layer type is left
		// unchanged.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& 
				(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !isX5
						||WeConfig.get(this).isCloseHardwareAccelerate())){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } 
	}


	/**
	 * Must run after initViews, which assigns webView; each plugin gets this activity as the
	 * Browser it acts on.
	 */
	private void registerPlugins(){
		webView.registerPlugin(new BrowserPlugin(this));
		webView.registerPlugin(new WeConfigPlugin(this));
		webView.registerPlugin(new TitleBarPlugin(this, this));
	}

	private void setPageTitle(String title) {
		pageTitleView.setText(title);
	}


	/**
	 * @param isX5 x5状态
	 */
	private void logX5Info(boolean isX5) {
		// Results go into status.nativeInfoMap, which getNativeInfo returns; device info is added
		// last, so any of its keys that match earlier ones replace them.
		int x5SdkVersion = WebView.getTbsSDKVersion(this);
		int x5CoreVersion = WebView.getTbsCoreVersion(this);
		status.nativeInfoMap.put("imei", AndroidUtils.getIMEI(this));
		status.nativeInfoMap.put("x5sdkversion", x5SdkVersion);
		status.nativeInfoMap.put("x5", isX5);
		status.nativeInfoMap.put("x5version", x5CoreVersion);
		status.nativeInfoMap.putAll(AndroidUtils.getDeviceInfo(this));
		WeWebLogger.i("H5Activity","x5 status : " + (isX5 ? "success" : "failed"));
		WeWebLogger.i("H5Activity","x5 version : "+x5CoreVersion);
		WeWebLogger.i("H5Activity","x5 sdk version : "+x5SdkVersion);
	}

	private void initViews(){
		this.rootLayout = (RelativeLayout) this
				.findViewById(R.id.h5_app_root);
		this.webView = (WeBridgeWebView) this
				.findViewById(R.id.h5_app_webview);

		this.titleBar = (RelativeLayout) this.findViewById(R.id.titlebar);
		this.pageTitleView = (TextView) this.findViewById(R.id.pageTitleTv);
		this.titleView = (TextView) this.findViewById(R.id.titleTv);
		this.moreLayout = (LinearLayout) this.findViewById(R.id.ll_btnMore);
		this.rightBtn = (ImageView) this.moreLayout.findViewById(R.id.btn_more);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		this.backLayout = (RelativeLayout) findViewById(R.id.returnRl);
		this.upView = (ImageView) findViewById(R.id.upIb);
		ImageView bgFull = (ImageView) findViewById(R.id.bg_full);
		
		View statusBarHolder = findViewById(R.id.status_bar_holder);
		
		// With null extras the translucency values already in Status stay as they are.
		Bundle extras = getIntent().getExtras();
		String theme = null;
		if(extras!=null){
			status.useTranslucentStatus = extras.getBoolean(KEY_TRANSLUCENT_STATUS, true);
			status.useTranslucentNavigation = extras.getBoolean(KEY_TRANSLUCENT_NAVIGATION, false);
			theme = extras.getString(KEY_THEME);
		}

		// The chosen theme seeds Status first; ThemeHelper, which needs every view bound above,
		// then applies it.
		if(!TextUtils.isEmpty(theme)){
			status.themeConfig = ThemeConfig.getThemeConfig(this, theme);
		}else{
			status.themeConfig = ThemeConfig.getThemeConfig(this);
		}
		status.initFrom(status.themeConfig);
		themeHelper = new ThemeHelper(this, status);
		themeHelper.init(rootLayout, bgFull, statusBarHolder, titleBar, pageTitleView, backLayout, upView, titleView, moreLayout, rightBtn, progressBar, webView);
		themeHelper.applyTheme(status.themeConfig);
		// The title-bar back button takes the same onBackPressed path as the system back key.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Needs themeHelper, created above, because it shows the back button. Default behaviour:
		// back moves one page back through goBack(-1), finishing when there is no history.
		setBackType(BackType.BACK,-1);

		webView.setPageStatusListener(new PageStatusListener() {
			@Override
			public void onPageFinish(String url) {
				WeWebLogger.i("H5Activity","onPageFinish:"+url);
				// The first finish of the start URI is swallowed and not passed on; a repeat goes
				// to ErrorHandle as an IllegalStateException and, if that returns, is passed on as
				// usual.
				if(url.equals(webViews.getStartUri())){
					if(!appUrlLoaded){//首次加载回调
						appUrlLoaded = true;
						return;
					}else if(appUrlLoaded){//重复加载H5
						WeWebLogger.d("H5Activity","onPageFinish error occur: reload app url .");
						ErrorHandle.throwException(new IllegalStateException("load app url again:"+url));
					}
				}
				if(null != pageStatusListener) {
					pageStatusListener.onPageFinish(url);
				}
			}

			@Override
			public void onPageStart(String url) {
				WeWebLogger.i("H5Activity","onPageStart:"+url);
				if(null != pageStatusListener) {
					pageStatusListener.onPageStart(url);
				}
			}

			@Override
			public void onProcessChanged(int newProgress) {
				WeWebLogger.d("H5Activity","newProgress:" + newProgress);
				// The bar shows while loading and hides at 100 only when the theme enables it; the
				// outside listener gets every value either way.
				if(status!= null && status.showProgressBar && progressBar != null) {
					progressBar.setProgress(newProgress);
					if(newProgress!=100){
						progressBar.setVisibility(View.VISIBLE);
					}else {
						progressBar.setVisibility(View.GONE);
					}

				}
				if(null != pageStatusListener) {
					pageStatusListener.onProcessChanged(newProgress);
				}
			}

			@Override
			public void onReceivedError(int errorCode, String description, String failurl) {
				WeWebLogger.e("H5Activity","error occur:ulr="+failurl+",type="+errorCode+",msg="+description);
				if(null != pageStatusListener) {
					pageStatusListener.onReceivedError(errorCode, description, failurl);
				}

			}
		});

		fileChooseListener = new WeFileChooseListener(this);
		webView.setFileChoseListener(fileChooseListener);

	}

	@Override
	public void close() {
		WeWebLogger.d("H5Activity","close browser.");
		finish();

	}

	@Override
	public void doBack(BackType backButtonType,int backStep) {
		setBackType(backButtonType, backStep);
		if(backButtonType != BackType.HIDDEN) {
			onBackPressed();
		}
	}

	@Override
	public void doMore(final OnMoreBtnClickListener listener) {
		// A null listener leaves any earlier click handler in place.
		if(listener!=null){
			moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onMoreBtnClick(BrowserActivity.this, webView) ;
				}
			});
		}
	}

	@Override
	public void finish() {
		// Decor views are removed before finishing; a failure goes to ErrorHandle, and finishing
		// goes on if that returns.
		try {
			((ViewGroup)getWindow().getDecorView()).removeAllViews();
		} catch (Throwable e) {
			ErrorHandle.throwException(e);
		}
		super.finish();
	}

	@Override
	public View getBackView() {
		return backLayout;
	}

	@Override
	public Context getContext() {
		return this;
	}


	@Override
	public WeFileChooseListener getFileChooseListener() {
		return this.fileChooseListener;
	}

	@Override
	public Map<String, Object> getNativeInfo() {
		return status.nativeInfoMap;
	}



	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		return resources;
	}

	@Override
	public ImageView getRightBtn() {
		return rightBtn;
	}

	@Override
	public WeBridge getWeBridge() {
		return webView;
	}

	@Override
	public WeBridgeWebView getWebView() {
		return webView;
	}

	@Override
	public void goBack(int backStep) {
		WeWebLogger.d("H5Activity","go back or forward:"+backStep);
		// Step 0 only hides the back button. Otherwise the exact step is taken when history allows
		// it, and a negative step that cannot be taken finishes the activity.
		if (backStep == 0) {
			setBackType(BackType.HIDDEN , 0);
		}else if(webView.canGoBackOrForward(backStep)) {
        	webView.goBackOrForward(backStep);
        } else if (backStep < 0) {
        	finish();
        } else if (backStep > 0) {
        	// Moves as far forward as history allows: with two forward entries and step 5, the
        	// loop stops at 3 and moves forward 2; with none, nothing happens.
        	int step = 1;
        	while (webView.canGoBackOrForward(step)) {
        		step++;
        	}
        	if (step > 1) {
        		webView.goBackOrForward(step - 1);
        	}
        } else {
        	finish();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every registered listener gets the result in registration order; super.onActivityResult
		// is not called.
		if(activityResultListeners!=null){
			for(int i=0;i< activityResultListeners.size();i++) {
				activityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		WeWebLogger.i("H5Activity","onBackPress:" + status.backButtonType.name());
		// backType is compared by name, ignoring case, and forceClose wins over any type. Types
		// outside the four enum names go to backPressListener, and the default Activity back runs
		// only if it declines.
		if(status.forceClose || BackType.CLOSE.name().equalsIgnoreCase(status.backType)) {
			finish();
		} else if(BackType.BACK.name().equalsIgnoreCase(status.backType)) {
			goBack(status.backStep);
		} else if(BackType.BY_H5.name().equalsIgnoreCase(status.backType)) {
			webView.sendMsgToJs(BrowserActivity.ACTION_BY_H5);
		} else if(BackType.HIDDEN.name().equalsIgnoreCase(status.backType)) {
			WeWebLogger.d("H5Activity","onPressBack:user press system back and back type is hidden.");
			return;
		} else if(backPressListener.backPressed(this, status.backType)) {
			WeWebLogger.d("H5Activity","onBackPress:BackPressListener process it");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Hook run just before the start URI loads; returning false skips both the load and the title
	 * timer.
	 */
	protected boolean onBeforeLoadAppUrl(WeBridgeWebView webView, Bundle extra){
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		weConfig = WeConfig.get(this);
		weConfig.applyX5State();
		setContentView(R.layout.webank_activity_web_app);

		initViews();
		registerPlugins();

		webViews = new BrowserUtils();
		// BrowserUtils reads the launch extras and supplies the start URI; if they are not enough,
		// a toast is shown and the activity closes before anything loads.
		if(!webViews.init(this, getIntent().getExtras())) {
			Toast.makeText(this, "参数不足", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		boolean isX5 = webView.getX5WebViewExtension()!=null;
		// The global X5 status is written only while it still holds its unset marker.
		if(WebViewStatus.getX5().equals("未设置")) {
			WebViewStatus.setX5(isX5 ? "已打开" : "未开启");
		}

		setHardwareAcceleration(isX5);
		logX5Info(isX5);

		if(onBeforeLoadAppUrl(webView, getIntent().getExtras())) {
			WeWebLogger.d("H5Activity","load page start: "+System.currentTimeMillis());
			WeWebLogger.i("H5Activity","load app url:" + webViews.getStartUri());
			webView.loadUrl(webViews.getStartUri());
			WeWebLogger.d("H5Activity","load page end: "+System.currentTimeMillis());
			startTitleTimer();

		}
	}


	
	@Override
	protected void onDestroy() {
		// Stops the title poll and clears the first-load flag.
		if(titleTimer!=null){
			titleTimer.cancel();
		}
		appUrlLoaded = false;
		super.onDestroy();
	}


	public void onFileChooseFinish(Uri result) {
		webView.onFileChooseFinish(result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeWebLogger.d("H5Activity", "onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Debug from the launch parameters turns on web debugging and binds the long-press dialog;
		// otherwise the config may bind the repeated-click dialog instead.
		if(webViews.isDebug()) {
			webView.openDebug();
			bindDebugLongClick(webView);
		} else if(WeConfig.get(this).isOpenDebugView()) {
			bindDebugClick(webView);
		}
	}

	/**
	 * Ignores null and any listener already registered, so each listener is called once per
	 * result.
	 */
	public void registerActivityResultListener(ActivityResultListener act) {
		if(act == null) {
			return;
		}
		if(activityResultListeners == null) {
			activityResultListeners = new ArrayList<ActivityResultListener>();
		}

		if(!activityResultListeners.contains(act)) {
			activityResultListeners.add(act);
		}
	}

	@Override
	public void setBackPressListener(BackPressListener backPressListener) {
		this.backPressListener = backPressListener;
	}

	@Override
	public void setBackType(BackType backButtonType) {
		// Shorthand with step -1, which for BACK means one page back.
		setBackType(backButtonType,-1);
	}

	@Override
	public void setBackType(BackType backButtonType,int backStep) {
		// The enum is kept only for the log line in onBackPressed; the string name is what
		// onBackPressed acts on.
		status.backButtonType = backButtonType;
		setBackType(backButtonType.name(),backStep);
	}

	@Override
	public void setBackType(String backType) {
		// Unlike the two-argument form, this sets only the type string; back button visibility and
		// backStep stay as they were.
		status.backType = backType;
	}

	@Override
	public void setBackType(String backType, int backStep) {
		if (BackType.HIDDEN.name().equalsIgnoreCase(backType)) {
			themeHelper.hideBackBtn();
		} else {
			themeHelper.showBackBtn();
		}
		status.backType = backType;
		status.backStep = backStep;
	}

	@Override
	public void setBackTypeAndDoNow(BackType backButtonType) {
		doBack(backButtonType, -1);
	}

	@Override
	public void setBackTypeAndDoNow(String backButtonType) {
	}

	@Override
	public void setPageStatusListener(PageStatusListener l) {
		this.pageStatusListener = l;
	}


	@Override
	public void setRightBtnStatus(boolean visible, int resId, Bitmap bitmap) {
		Drawable rightBtn = null;
		// A resource id above zero wins over the bitmap; with neither, the button is hidden
		// whatever visible says.
		if(resId>0){
			rightBtn =  getResources().getDrawable(resId);
		}else {
			if(bitmap!=null){
				rightBtn = new BitmapDrawable(bitmap);
			}else{
				visible = false;
			}
		}

		themeHelper.showRightIcon(visible, rightBtn);
	}


	@Override
	public void setTitle(int color,int size) {
		// Styles whichever view currently shows titles, as chosen through showBackText.
		if(status.useBackTextShowTitle){
			themeHelper.setBackTextStyle(color, size);
		}else{
			themeHelper.setTitleStyle(color, size);
		}
	}


	@Override
	public void setTitle(String t) {
		// Null becomes empty; the text is stored in status and shown in the same view the title
		// timer writes to, so a later poll may overwrite it.
		if(t == null){
			t = "";
		}
		status.title = t;
		if(status.useBackTextShowTitle){
			setTitleText(t);
		}else{
			setPageTitle(t);
		}
	}

	@Override
	public void setTitleBarBg(int color, int alpha) {
		themeHelper.setBrowserColor(color, alpha);
	}
	
	@Override
	public void setTitleBarBg(int bgResId, Bitmap bitmap, int height, boolean anchorTop,
			boolean pushMode) {
		Drawable bg = null;
		// A resource id wins over the bitmap; with neither, a null drawable is passed on.
		if(bgResId>0){
			bg =  getResources().getDrawable(bgResId);
		}else {
			if(bitmap!=null){
				bg = new BitmapDrawable(bitmap);
			}
		}

		themeHelper.setBrowserBgDrawable(bg, height, anchorTop, pushMode);
	}

	@Override
	public void setWebViewBgColor(int color) {
		themeHelper.setWebViewBgColor(color);
	}
	
	@Override
	public void show(boolean isHiddenTitleBar , boolean isHiddenNavigationBar,
			boolean isTranslucentStatus) {
		
		themeHelper.show(isHiddenTitleBar, isHiddenNavigationBar, isTranslucentStatus);
	}
	
	@Override
	public void showBackIcon(boolean show, int resId, Bitmap bitmap) {
		Drawable back = null;
		// Resolved like setRightBtnStatus: resource first, then bitmap, else hidden.
		if(resId>0){
			back =  getResources().getDrawable(resId);
		}else {
			if(bitmap!=null){
				back = new BitmapDrawable(bitmap);
			}else{
				show = false;
			}
		}
		themeHelper.showBackIcon(show, back);
	}

	@Override
	public void showBackText(boolean show, String text, boolean titleView) {
		// The last parameter hides the titleView field. It picks whether titles go to the back
		// text and is updated only when showing; empty text keeps the current text.
		status.showBackText = show;
		if(show) {
			this.titleView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(text)){
				setTitleText(text);
			}
			
			status.useBackTextShowTitle = titleView;
		} else {
			this.titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public Status status() {
		return status;
	}

	/**
	 * Removes the listener if present; null is ignored.
	 */
	public void unregisterActivityResultListener(ActivityResultListener act) {
		if(act == null) {
			return;
		}

		if(activityResultListeners == null) {
			activityResultListeners = new ArrayList<ActivityResultListener>();
		}

		if(activityResultListeners.contains(act)) {
			activityResultListeners.remove(act);
		}
	}

	/**
	 * Asked by onBackPressed only for back types outside the four enum names; returning true means
	 * it handled the press.
	 */
	public interface BackPressListener {
		boolean backPressed(BrowserActivity act,String backButtonType);
	}

	/**
	 * Added through registerActivityResultListener to receive each onActivityResult call.
	 */
	protected interface ActivityResultListener{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

}
