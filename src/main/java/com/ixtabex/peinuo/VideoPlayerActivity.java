/*
 * Plays a course video with a popup control bar, four info tabs in a ViewPager, share, favorite
 * and download actions. onCreate builds the views, reads the course id, title, thumbnail and video
 * URL from the launching Intent, loads login and playback settings from the "peinuo" preferences,
 * then builds the tabs and listeners and adds an idle handler. The controls live in a PopupWindow
 * that is moved on screen by showControls and shrunk away by hideControls. hideHandler receives
 * message 1 five seconds after scheduleHide. playVideo and download first check a mobile-network
 * preference and then hand work to VideoUrlTask or a DownloadRunnable thread. Orientation changes
 * switch the scaling mode and swap the fullscreen button's listener.
 */
package com.ixtabex.peinuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import share.ShareParams;
import com.dalletec.app.R;
import com.ixtabex.adapter.TabPagerAdapter;
import com.ixtabex.bean.CancelCollectRequest;
import com.ixtabex.bean.CollectRequest;
import com.ixtabex.bean.VideoRequestBean;
import com.ixtabex.config.AppConfig;
import com.ixtabex.util.MyApplication;
import com.ixtabex.views.VideoView;
import com.ixtabex.views.VolumePanelView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class VideoPlayerActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener{
	
	private Uri videoUri;
	VideoView videoView = null;
	SeekBar seekBar = null;
	TextView durationText = null;
	TextView playedText = null;
	private GestureDetector gestureDetector = null;
	private AudioManager audioManager = null;
	private int maxVolume = 0;
	int currentVolume = 0;
	private ImageButton playModeButton = null;
	ImageButton playPauseButton = null;
	private ImageButton fullscreenButton;
	private ImageButton downloadButton;
	private ImageButton fourthButton = null;
	ImageButton volumeButton = null;
	private View controlView = null;
	PopupWindow controlPopup =null;
	private VolumePanelView volumePanel = null;
	PopupWindow volumePopup = null;
	boolean controlsVisible = true;
	boolean isSeeking = false;
	boolean isLandscape = false;
	boolean muted = false;
	boolean volumeVisible = false;
	String videoUrl = "";
	String videoId;
	private boolean playTypeMobile;
	private int bottomHeight = 0;

	
	int controlsOffset = 0;
	
	private static String shareImagePath;
	private String shortDescription;
	private boolean isPaused = false;
	private boolean wasPlaying = true;
	private int playbackPosition;
	
	boolean isLoadingNew = true;
	
	/**
	 * Public and static, so one list is shared by every instance of this activity and by any other
	 * class.
	 */
	public static LinkedList playList = new LinkedList();

	private DisplayMetrics displayMetrics;

	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private ArrayList fragments;

	
	

	ViewPager titleViewPager ;
	private TextView titleText;
	
	SharedPreferences prefs;
	
	private boolean loggedIn;

	String tokenId;
	
	LinearLayout tabOne;	
	LinearLayout tabTwo;
	LinearLayout tabThree;
	LinearLayout tabFour;
	
	CancelCollectRequest collectionBean;
	public static String videoDescription;
	
	private ImageView shareButton;
	
	public LinearLayout collectionLayout;
	public LinearLayout collectionYesLayout;
	
	CollectRequest favoriteBean;
	
	CollectTask collectTask;

	public String title;
	public String courseIdText;
	public String thumbUrl;
	
	private Fragment currentFragment; 
	
	/**
	 * The screen sizes are static and are refreshed by updateScreenSize, which runs from
	 * setListeners and from each orientation change.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int controlHeight = 0;
	
	private RelativeLayout headerLayout;

	static int defaultPlayMode = 1;
	/**
	 * Static, and copied into savedPosition each time playVideo passes its network check.
	 */
	private static int lastIndex = 0;
	int savedPosition;
	boolean autoPlay;
	ProgressBar loadingBar;
	private ImageButton backButton;

	String mediaName;

	String sourceTypeDefault = "2";

	public String referrer;

	int courseId;

	int dpOffset;

	private CancelCollectTask favoriteTask;

	/**
	 * Registered on the main looper at the end of onCreate and removed in onDestroy.
	 */
	MessageQueue.IdleHandler idleHandler = new PlayerIdleHandler(this);
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new PlayerHandler(this);
	
	/**
	 * Receives message 1 from scheduleHide; cancelHide and onDestroy remove it.
	 */
	Handler hideHandler = new ControlsHandler(this);
			
	/**
	 * Mode 0 stretches the video to the whole screen. Mode 1 fits the video's aspect ratio inside
	 * the screen width and height and records bottomHeight.
	 */
	private void setScreenMode(int mode) {
		switch(mode) {
		case 0: //Landscape
			isLandscape = true;
			videoView.setVideoScale(screenWidth, screenHeight);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case 1: //Portrait
			isLandscape = false;
			int mVideoWidth = videoView.getVideoWidth();
			int mVideoHeight = videoView.getVideoHeight();
			int width = screenWidth;
			int height = screenHeight;
			//根据视频的方向 进行比较 调整视频画面的显示大小
			if(mVideoWidth > 0 && mVideoHeight > 0) {
				// For example, on a 720x1280 portrait screen with a 1280x720 video, 1280*1280 is
				// greater than 720*720, so height becomes 720*720/1280 = 405 and width stays 720.
				// Integer division rounds down.
				if ( mVideoWidth * height  > width * mVideoHeight ) {
					height = width * mVideoHeight / mVideoWidth;
				} else if ( mVideoWidth * height  < width * mVideoHeight ) {
					width = height * mVideoWidth / mVideoHeight;
				} 
			}
			videoView.setVideoScale(width, height);
			// dpOffset is only set at the end of onCreate, so before then this adds zero.
			bottomHeight = height + dpOffset;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		
		}
	}
	
	/**
	 * Builds a ShareParams with the app's notification, text and links, and adds four custom
	 * entries, each with its own bitmap, label and listener. It then shows the share dialog;
	 * silent and the optional platform are passed through unchanged.
	 */
	private void share(boolean silent, String platformToShare) {
		ShareParams sp = new ShareParams();
		sp.setNotification(R.drawable.ic_icon, getBaseContext().getString(R.string.app_name));
		sp.setAddress("12345678901");
		sp.setTitleUrl("http://www.studyshare.example/app");
		if(videoDescription!=null){
			// Long descriptions are cut to their first 70 characters; for example, 100 characters
			// become characters 0 to 69, followed by "..." in the text.
			if(videoDescription.length()>70){
				shortDescription = videoDescription.substring(0, 70);
			}else{
				shortDescription=videoDescription;
			}
			sp.setText("『"+shortDescription+"...』《"+title+"》"+"(我在留学手拉手APP上看了免费雅思、托福、GRE、GMAT、SAT网络公开课，距离牛津、哈佛又近了一步!)http://www.studyshare.example/app");
			sp.setTitle(""+shortDescription+title);
		}else{
			sp.setText("《"+title+"》"+"(我在留学手拉手APP上看了免费雅思、托福、GRE、GMAT、SAT网络公开课，距离牛津、哈佛又近了一步!)http://www.studyshare.example/app");
			sp.setTitle(title);
		}
		// Set to null if prepareShareImage failed.
		sp.setImagePath(shareImagePath);
		sp.setUrl("http://www.studyshare.example/app");
        sp.setComment(getBaseContext().getString(R.string.share));
        sp.setSite(getBaseContext().getString(R.string.app_name));
        sp.setSiteUrl("http://www.studyshare.example/app");
        sp.setVenueName("留学手拉手");
        sp.setSilent(silent);
        // Without a platform, no platform is set on the share parameters.
        if(platformToShare != null) {
        	sp.setPlatform(platformToShare);
        }
        sp.disableSSOWhenAuthorize();
        sp.setDialogMode();
      
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.we);
		Bitmap disableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.wei);
		Bitmap disableLogo2 = BitmapFactory.decodeResource(getResources(), R.drawable.weii);
		Bitmap disableLogo3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lianjie);
		String launchItem =getResources().getString(R.string.collection);
		String socialItem = getResources().getString(R.string.zan);
		String ModifyItem =getResources().getString(R.string.first);
		String yijianItem =getResources().getString(R.string.lianjie);
		ShareLikeListener laccountListener = new ShareLikeListener(this);
		
		ShareCollectListener yijianListener = new ShareCollectListener(this);
		
		ShareFirstListener lModifyListener = new ShareFirstListener(this, sp);
		
		sp.setCustomerLogo(disableLogo3, yijianItem, new ShareLinkListener(this));
		sp.setCustomerLogo(disableLogo, launchItem, yijianListener);
		sp.setCustomerLogo(disableLogo2, socialItem, laccountListener);
		sp.setCustomerLogo(enableLogo, ModifyItem, lModifyListener);
		sp.show(this);
	}  


	/**
	 * When muted, the stream is set to 0, but currentVolume still records the requested level, and
	 * the button's alpha follows that level.
	 */
	private void setVolume(int volume){
		if(audioManager != null) {
			if(muted) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
			currentVolume = volume;
			volumeButton.setAlpha(volumeAlpha());
		}
	}
	
	/**
	 * The control bar is inflated apart from the activity layout and wrapped in its own
	 * PopupWindow, and so is the volume panel. The AudioManager and the volume values read here
	 * must exist before setVolume or volumeAlpha can reflect real levels.
	 */
	private void initViews() {
		
		loadingBar=(ProgressBar) findViewById(R.id.pb);
		collectionLayout = (LinearLayout) findViewById(R.id.lt_collection);
		collectionYesLayout = (LinearLayout) findViewById(R.id.lt_collection_yes);
		collectionLayout.setOnClickListener(this);
		collectionYesLayout.setOnClickListener(this);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header_layout);
		backButton = (ImageButton) findViewById(R.id.iv_back);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		titleText = (TextView) findViewById(R.id.tv_title_top);
		
		tabOne = (LinearLayout) findViewById(R.id.fenye1);
		tabTwo = (LinearLayout) findViewById(R.id.fenye2);
		tabThree = (LinearLayout) findViewById(R.id.fenye3);
		tabFour = (LinearLayout) findViewById(R.id.fenye4);
		// The indices 0 to 3 match the order in which setupTabs adds the fragments.
		tabOne.setOnClickListener(new TabClickListener(this, 0));
		tabTwo.setOnClickListener(new TabClickListener(this, 1));
		tabThree.setOnClickListener(new TabClickListener(this, 2));
		tabFour.setOnClickListener(new TabClickListener(this, 3));
		
		controlView = getLayoutInflater().inflate(R.layout.controler, null, false);
		controlPopup = new PopupWindow(controlView);
		durationText = (TextView) controlView.findViewById(R.id.duration);
		playedText = (TextView) controlView.findViewById(R.id.has_played);
		volumePanel = new VolumePanelView(this);
		volumePanel.setOnVolumeChangeListener(new VolumeChangeListener(this));
		volumePopup = new PopupWindow(volumePanel);
		fullscreenButton = (ImageButton) controlView.findViewById(R.id.fullscreen);
		playModeButton = (ImageButton) controlView.findViewById(R.id.btn2);
		playPauseButton = (ImageButton) controlView.findViewById(R.id.btn3);
		fourthButton = (ImageButton) controlView.findViewById(R.id.btn4);
		volumeButton = (ImageButton) controlView.findViewById(R.id.btn5);
		downloadButton = (ImageButton) controlView.findViewById(R.id.bt_download);
		
		videoView = (VideoView) findViewById(R.id.vv);
		videoView.setMySizeChangeLinstener(new VideoSizeChangeListener(this));
		//定义AudioManager 主要用于播放时候控制声音大小
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
	}
	
	/**
	 * Refills the fragment list, reusing it if it already exists, and gives all four fragments the
	 * same Bundle of id, title and thumbnail. It highlights the first tab and resets the pager to
	 * page 0. titleViewPager must already be assigned, which initViewPager does just before
	 * calling this.
	 */
	private void setupTabs() {
		if (fragments == null) {
			fragments = new ArrayList();
		} else {
			fragments.clear();
		}
		Fragment fragment2 = new com.ixtabex.views.FirstTabFragment();
		Fragment fragment3 = new com.ixtabex.views.SecondTabFragment();
		// The third fragment is also kept in currentFragment.
		currentFragment = new com.ixtabex.views.ThirdTabFragment();
		Fragment fragment4 = new com.ixtabex.views.FourthTabFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("id", courseIdText);
		bundle.putString("title", title);
		bundle.putString("thumb", thumbUrl);
		fragment2.setArguments(bundle);
		fragment3.setArguments(bundle);
		currentFragment.setArguments(bundle);
		fragment4.setArguments(bundle);
		
		fragments.add(fragment2);	
		fragments.add(fragment3);
		fragments.add(currentFragment);
		fragments.add(fragment4);
		
		tabOne.setBackgroundColor(getResources().getColor(R.color.mycollection_bg1));
		tabTwo.setBackgroundColor(getResources().getColor(R.color.mycollection_bg2));
		tabThree.setBackgroundColor(getResources().getColor(R.color.mycollection_bg2));
		tabFour.setBackgroundColor(getResources().getColor(R.color.mycollection_bg2));
		
		titleViewPager.setCurrentItem(0);
		titleViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	/**
	 * Writes the app icon as a JPEG at quality 100 to "pic.jpg" in the share library's cache
	 * directory, but only when the file does not already exist. Any Throwable is printed and
	 * leaves shareImagePath null.
	 */
	private void prepareShareImage(){
        try{
        	String imageDir = cn.sharesdk.framework.utils.R.getCachePath(this, null);
        	shareImagePath = imageDir+"pic.jpg";
        	File file = new File(shareImagePath);
        	if(!file.exists()){
        		file.createNewFile();
	        	Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon);
	        	FileOutputStream fos = new FileOutputStream(file);
	        	pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	fos.flush();
	        	fos.close();
        	}
        }catch(Throwable t){
        	t.printStackTrace();
        	shareImagePath = null;
        }
	}
	
	/**
	 * Wires every control-bar button, the seek bar and the share icon, refreshes the screen size,
	 * and creates the GestureDetector that onTouchEvent feeds. It also attaches the prepared and
	 * error listeners to the video view.
	 */
	private void setListeners() {
		Log.i("TimeTick", "3:"+System.currentTimeMillis());
		shareButton.setOnClickListener(new ShareClickListener(this));
		fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		playModeButton.setOnClickListener(new PlayModeClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		fourthButton.setOnClickListener(new FourthButtonClickListener(this));
		volumeButton.setOnClickListener(new VolumeClickListener(this));
		volumeButton.setOnLongClickListener(new VolumeLongClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		updateScreenSize();
		
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	private void updateScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		
		// A fixed pixel height that showControls uses to place the control popup.
		controlHeight = 370;
	}
	
	/**
	 * The control popup is resized to 0x0 at the origin instead of being dismissed, so
	 * showControls can bring it back with update. The volume popup, by contrast, is dismissed.
	 */
	final void hideControls() {
		if(controlPopup.isShowing()) {
			controlPopup.update(0,0,0,0);
			controlsVisible = false;
		}
		if(volumePopup.isShowing()) {
			volumePopup.dismiss();
			volumeVisible = false;
		}
	}
	
	final void scheduleHide() {
		// Message 1 fires after 5000 ms unless cancelHide removes it first.
		hideHandler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * In landscape, the bar sits at the bottom of the screen: with screenHeight 720 and
	 * controlHeight 370, it is placed at y = 350. In portrait, its bottom edge lines up with the
	 * video view's bottom edge, based on the view's on-screen position.
	 */
	final void showControls() {
		int[] location = new int[2];
		videoView.getLocationOnScreen(location);
		Log.i("x/y", location[0]+"----"+location[1]+"------"+videoView.getHeight());
		Log.i("screenHeight", screenHeight+"");
		Log.i("controlHeight", controlHeight+"");
		Log.i("bottomHeight", bottomHeight+"");
		if(isLandscape)
			controlPopup.update(0, screenHeight-controlHeight, screenWidth, controlHeight);
		else
			controlPopup.update(0, location[1]+videoView.getHeight()-controlHeight, screenWidth, controlHeight);
		controlsVisible = true;
	}
	
	final void cancelHide() {
		hideHandler.removeMessages(1);
	}
		
	/**
	 * Maps 0..maxVolume onto alpha 85..204. For example, with maxVolume 15, level 15 gives 85+119
	 * = 204 and level 0 gives 85. Without an AudioManager, it returns 0xCC (204).
	 */
	private int volumeAlpha(){
		return audioManager!=null?(85+(currentVolume*119/maxVolume)):0xCC;
	}
	
	/**
	 * A non-null URI shows the loading bar, starts loading and shows the pause icon. Null shows
	 * the play icon. The field is stored in both cases.
	 */
	public void setVideoUri(Uri uri) {
		if(uri != null) {
			loadingBar.setVisibility(View.VISIBLE);
			videoView.setVideoURI(uri);
			playPauseButton.setImageResource(R.drawable.pause);
		}else {
			playPauseButton.setImageResource(R.drawable.play);
		}
		videoUri = uri;
	}
	
	/**
	 * When the mobile-network preference is on and networkState is anything other than 22, only a
	 * toast is shown and the URL, id and referrer stay unchanged. Otherwise the values are stored
	 * and VideoUrlTask is asked for the stream using the video id and token.
	 */
	public void playVideo(String url,String id, String referrer) {
		Log.i("setUrl", url);
		
		// Set before the network check, so it becomes true even when playback is refused.
		isLoadingNew = true;
		int networkState = ((MyApplication)getApplication()).networkState;
		if(playTypeMobile == true&&networkState!=22){
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.videoinfo),0).show();
		}else{
			
		this.videoUrl = url;
		this.videoId = id;
		this.referrer = referrer;
		savedPosition = lastIndex;
		VideoRequestBean getUrlBean = new VideoRequestBean();
		getUrlBean.setVideoId(videoId);
		getUrlBean.setTokenId(tokenId);
		
		new VideoUrlTask(this).execute(getUrlBean);
		}
	}

	
	/**
	 * Uses the same network gate as playVideo. The download runs on a new plain thread, not on the
	 * main thread.
	 */
	public void download(String downloadUrl) {
		
		int networkState = ((MyApplication)getApplication()).networkState;
		if(playTypeMobile == true&&networkState!=22){
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.downinfo),0).show();
		}else{
			Thread t = new Thread(new DownloadRunnable(this,downloadUrl));
			t.start();
		}
	}
	
	
	/**
	 * titleViewPager must be assigned before setupTabs, because setupTabs calls setCurrentItem and
	 * adds a listener on it.
	 */
	public void initViewPager() {
		titleViewPager=(ViewPager)findViewById(R.id.title_viewpager);
		setupTabs();
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		titleViewPager.setAdapter(pagerAdapter);
	}
	
	public void goBack(View view) {
		finish();
	}
	
	
	/**
	 * Both favorite actions read "isLogin" from preferences on each click rather than using the
	 * loggedIn field. Without a login, they open LoginActivity instead.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		
		case R.id.lt_collection:
			
			if(prefs.getBoolean("isLogin", false)) {
				CollectRequest collectBean= new CollectRequest();
				collectBean.setTokenId(tokenId);
				collectBean.setSourceType(sourceTypeDefault);
				// Uses the courseId parsed in onCreate.
				collectBean.setCourseId(courseId);
				collectBean.setTitle(title);
				collectTask = new CollectTask(this);
				collectTask.execute(collectBean);
				
				
			} else {
				// Only the add-favorite path sets this source code before opening login.
				AppConfig.loginSource = 19;
				Intent intent = new Intent(this,LoginActivity.class);
						
				startActivity(intent);
			}
			
			break;
		case R.id.lt_collection_yes:
			if(prefs.getBoolean("isLogin", false)) {
				CancelCollectRequest cancelCollectBean= new CancelCollectRequest();
				cancelCollectBean.setTokenId(tokenId);
				cancelCollectBean.setSourceType(sourceTypeDefault);
				// Integer.parseInt throws NumberFormatException if courseIdText is null or not
				// numeric.
				courseId = Integer.parseInt(courseIdText);
				cancelCollectBean.setCourseId(courseId+"");
				
				favoriteTask = new CancelCollectTask(this);
				favoriteTask.execute(cancelCollectBean);
				
			}else {
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			
			break;
		}
		
	}


	/**
	 * Picks the layout from the current resources configuration. Landscape hides the header, sets
	 * fullscreen and mode 0, and switches the button to an exit-fullscreen listener; portrait does
	 * the reverse. Any exception, including one from super, is caught and dropped.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try{
			// The popup is hidden first, because its coordinates were computed for the old
			// orientation.
			hideControls();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				headerLayout.setVisibility(View.GONE);
				updateScreenSize();
				setScreenMode(0);
				fullscreenButton.setImageResource(R.drawable.small);
				fullscreenButton.setOnClickListener(new ExitFullscreenClickListener(this));
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
				headerLayout.setVisibility(View.VISIBLE);
				updateScreenSize();
				setScreenMode(1);
				fullscreenButton.setImageResource(R.drawable.fullscreen);
				fullscreenButton.setOnClickListener(new EnterFullscreenClickListener(this));
			} 
			super.onConfigurationChanged(newConfig);
		}catch(java.lang.Exception e ){
			
		}
	}


	
	/**
	 * The order matters: initViews must run before titleText is set, and initViewPager must run
	 * after courseIdText, title and thumbUrl are read, because setupTabs copies them into the
	 * fragment Bundle. A missing or non-numeric "id" extra makes the parseInt call throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏  
		setContentView(R.layout.weike_main);
		Log.i("TimeTick", "1:"+System.currentTimeMillis());
		initViews();
		prepareShareImage();
		Intent intent = getIntent();
		courseIdText = intent.getStringExtra("id");
		
		courseId = Integer.parseInt(courseIdText);
		
		title = intent.getStringExtra("title");
		thumbUrl = intent.getStringExtra("thumb");
		videoUrl = intent.getStringExtra("videoUrl");
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		
		loggedIn = prefs.getBoolean("isLogin", false);
		autoPlay = prefs.getBoolean("autoPlay", false);
		playTypeMobile = prefs.getBoolean("playType", false);
		tokenId = prefs.getString("tokenid", "");
		titleText.setText(getIntent().getStringExtra("title"));
		initViewPager();
		Log.i("TimeTick", "2:"+System.currentTimeMillis());
		setListeners();
		Looper.myQueue().addIdleHandler(idleHandler);

		Log.d("OnCreate", getIntent().toString());
		
		
        displayMetrics = getResources().getDisplayMetrics();
        // The cast applies to density alone before the multiply, so density 1.5 gives 1*45 = 45
        // and density 2.75 gives 2*45 = 90.
        dpOffset = (int) displayMetrics.density*45;
	}
	
	
    /**
     * Dismisses any popups still showing, clears hide messages 0 and 1, and unregisters the idle
     * handler before the activity goes away.
     */
    @Override  
    protected void onDestroy(){  
        if (controlPopup.isShowing()) {
			controlPopup.dismiss();
		}
		if (volumePopup.isShowing()) {
			volumePopup.dismiss();
		}
		
        hideHandler.removeMessages(0);
        hideHandler.removeMessages(1);
        Looper.myQueue().removeIdleHandler(idleHandler);
        super.onDestroy();

    }  

	@Override
	protected void onPause() {
		
		// The position is read before pausing, and onResume seeks back to it.
		playbackPosition = videoView.getCurrentPosition();
		videoView.pause();
		playPauseButton.setImageResource(R.drawable.play);
		cancelHide();
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		videoView.seekTo(playbackPosition);
		// Playback restarts on every resume, but the controls are shown and the auto-hide
		// scheduled only when the video reports a non-zero height.
		videoView.start();

		if (videoView.getVideoHeight() != 0) {
			playPauseButton.setImageResource(R.drawable.pause);
			showControls();
			scheduleHide();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current URL and id in the saved state.
		outState.putString("videoUrl", videoUrl);
		outState.putString("videoId", videoId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		// The gesture detector gets the first chance at each touch; only events it does not
		// consume reach the default handling.
		boolean gestureResult =gestureDetector.onTouchEvent(event);
        if (gestureResult) {
			return gestureResult;
		} else{
			return super.onTouchEvent(event);
		}
    }

	
}
