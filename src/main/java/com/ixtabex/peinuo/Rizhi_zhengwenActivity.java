/*
 * Shows one posted entry in full: author, time, text, an image grid and a pager with a comments
 * page and a detail page. A logged-in user can like, unlike, collect, uncollect, comment on or
 * share it. onCreate must call initViews before readIntentData, because readIntentData writes into
 * those views and uses the image loader. readIntentData must in turn run before initViewPager and
 * loadLoginState, which both need articleId, and prepareShareImage fills the static picPath that
 * showShareDialog attaches. Several public static fields expose the entry's id, token, type, tab
 * index and some views to other classes. Share callbacks and delayed notification removal travel
 * as Message objects through UIHandler back into handleMessage.
 */
package com.ixtabex.peinuo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import share.ShareParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.dalletec.app.R;
import com.ixtabex.adapter.TabPagerAdapter;
import com.ixtabex.bean.CancelCollectRequest;
import com.ixtabex.bean.CollectRequest;
import com.ixtabex.bean.LikeRequest;
import com.ixtabex.bean.UnlikeRequest;
import com.ixtabex.bean.UserInfoRequest;
import com.ixtabex.config.AppConfig;
import com.ixtabex.image.ImageLoader;
import com.ixtabex.views.CommentsFragment;
import com.ixtabex.views.DetailFragment;
import com.ixtabex.views.GuangchangFragment;
import com.ixtabex.views.ImageGridAdapter;
import com.ixtabex.views.RizhiFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Rizhi_zhengwenActivity extends FragmentActivity implements
		Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener,
		PlatformActionListener {

	/**
	 * Path of the JPEG written by prepareShareImage; null when writing it failed.
	 */
	private static String picPath;
	private boolean isLogin;
	ViewPager titlePager;
	public boolean shareEnabled = true;
	/**
	 * Read in onActivityResult to choose which list fragment gets the new comment total; this
	 * class never sets it.
	 */
	public static int tabIndex;
	String content;
	private String inputTime;

	private String avatarUrl;
	private String nickname;
	private String portrait;
	private int position;
	private String userId;
	private String extraField;
	/**
	 * Share count text from the launching intent, handed back to the caller by goBack.
	 */
	public static String shareCount;

	private TextView guangchangName;
	private TextView guangchangTime;
	private TextView guangchangDongtai;
	public static TextView shareCountView;
	private TextView commentCountView;

	private GridView gridView;
	private ImageView avatarView;

	private ArrayList fragments;
	public static ScrollView scrollView;
	/**
	 * Login token, reloaded from preferences on every loadLoginState call; empty when none is
	 * stored.
	 */
	public static String token;
	ImageView collectView;
	ImageView cancelView;
	CollectTask collectTask;
	private CancelCollectTask cancelCollectTask;
	private ArrayList thumbList;
	private ArrayList originalList;
	ImageButton backButton;
	private UserInfoTask userInfoTask;

	private ImageLoader imageLoader;

	RelativeLayout likeLayout;
	RelativeLayout likedLayout;

	private RelativeLayout viewPagerLayout;

	TextView tabTextView1, tabTextView2, tabTextView3, tabTextView4;

	private RelativeLayout commentLayout;

	private RelativeLayout shareLayout;

	public static int articleIntId;

	private ImageView likeIcon;

	private ImageView likedIcon;
	TextView likeCountView;
	private LikeTask likeTask;
	LikeRequest collectBean;
	private UnlikeTask unlikeTask;
	UnlikeRequest unlikeBean;
	private String articleId;
	private int intArticleId;
	CollectRequest collectRequest;
	CancelCollectRequest cancelCollectBean;
	public static TextView contentTextView;
	int intId;
	String title;
	SharedPreferences prefs;

	public static RelativeLayout otherLayout;
	ImageView slidingLeftButton;
	ImageView slidingRightButton;

	String points;
	String extraText;
	String extraCount;
	/**
	 * Content type sent with every collect, uncollect, like, unlike and comment request.
	 */
	public static String type = "1";
	public String shareContent;
	int pageSize = 2;
	int tabPosition = 1;
	private ArrayList commentList = new ArrayList();
	int selectedIndex = 0;
	private ArrayList likeList = new ArrayList();

	/**
	 * Posts one status-bar notification under a fixed id, cancelling any earlier one first so at
	 * most one is shown. With time > 0 it also schedules a what = 3 message carrying the manager
	 * and the id, and handleMessage removes the notification when that message arrives. For
	 * example, showNotification(2000, ...) shows it for about two seconds. Any exception is
	 * printed and ignored.
	 */
	private void showNotification(long time, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			// The content intent names no target; FLAG_AUTO_CANCEL removes the notification when
			// it is tapped.
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (time > 0) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, time, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and opens the share dialog. flag becomes the silent setting, and plator, when not
	 * null, fixes the target platform; the click handler calls this with true and null.
	 */
	private void showShareDialog(Boolean flag, String plator) {
		ShareParams sp = new ShareParams();
		sp.setNotification(R.drawable.ic_icon, getBaseContext().getString(
				R.string.app_name));
		sp.setAddress("12345678901");
		sp.setTitleUrl("http://www.demoapp.example/app");
		// The short share text is capped at 80 chars: a 200-char entry yields chars 0 to 79. The
		// full text keeps the whole entry and adds the app tag and link.
		if (content.length() > 80) {
			shareContent = content.substring(0, 80);
		} else {
			shareContent = content;
		}
		sp.setText(shareContent);
		sp.setFullText(content + "(分享自@示例应用)" + "http://www.demoapp.example/app");

		sp.setUrl("http://www.demoapp.example/app");
		// picPath is null here if prepareShareImage failed.
		sp.setImagePath(picPath);
		sp.setComment(getBaseContext().getString(R.string.share));
		sp.setSite(getBaseContext().getString(R.string.app_name));
		sp.setSiteUrl("http://www.demoapp.example/app");
		sp.setSilent(flag);
		if (plator != null)
			sp.setPlatform(plator);
		sp.disableSso();
		sp.setDialogMode();
		Bitmap bitmapWe = BitmapFactory.decodeResource(getResources(),
				R.drawable.we);
		Bitmap bitmapWei = BitmapFactory.decodeResource(getResources(),
				R.drawable.wei);
		Bitmap bitmapWeii = BitmapFactory.decodeResource(getResources(),
				R.drawable.weii);
		Bitmap bitmaplianjie = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_lianjie);
		String label1 = getResources().getString(R.string.collection);
		String label2 = getResources().getString(R.string.zan);
		String label3 = getResources().getString(R.string.first);
		String label4 = getResources().getString(R.string.lianjie);
		// Four extra dialog buttons, each with its own listener built on this activity; the
		// collect and like listeners also receive the params.
		ShareCollectListener listener1 = new ShareCollectListener(this, sp);
		ShareCancelListener listener3 = new ShareCancelListener(this);
		ShareLikeListener listener2 = new ShareLikeListener(this, sp);
		ShareLinkListener listener4 = new ShareLinkListener(this);
		sp.addCustomButton(bitmaplianjie, label4, listener4);
		sp.addCustomButton(bitmapWei, label1, listener3);
		sp.addCustomButton(bitmapWeii, label2, listener1);
		sp.addCustomButton(bitmapWe, label3, listener2);
		sp.show(this);
	}
	
	/**
	 * Binds views and click targets, fills the header texts and counts from the intent, and
	 * creates the image loader that readIntentData reuses.
	 */
	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		likeIcon = (ImageView) findViewById(R.id.iv_dianzan);
		likedIcon = (ImageView) findViewById(R.id.iv_cancelzan);
		viewPagerLayout = (RelativeLayout) findViewById(R.id.vp4);
		contentTextView = (TextView) findViewById(R.id.textView2);
		gridView = (GridView) findViewById(R.id.gv_rizhi_image_de);
		backButton = (ImageButton) findViewById(R.id.iv_back);
		slidingLeftButton = (ImageView) findViewById(R.id.iv_sliding_left);
		slidingRightButton = (ImageView) findViewById(R.id.iv_sliding_right);
		otherLayout = (RelativeLayout) findViewById(R.id.rl_they);
		avatarView = (ImageView) findViewById(R.id.iv_touxiang);
		guangchangName = (TextView) findViewById(R.id.tv_guangchang_name);
		guangchangTime = (TextView) findViewById(R.id.tv_guangchang_time);
		guangchangDongtai = (TextView) findViewById(R.id.tv_guangchang_dongtai);
		shareCountView = (TextView) findViewById(R.id.tv_fenxiang);
		commentCountView = (TextView) findViewById(R.id.tv_pinglun);
		likeCountView = (TextView) findViewById(R.id.tv_zan);
		collectView = (ImageView) findViewById(R.id.iv_shoucang);

		cancelView = (ImageView) findViewById(R.id.iv_cancle);
		commentLayout = (RelativeLayout) findViewById(R.id.lin_pinglun);
		commentLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) findViewById(R.id.lin_share);
		shareLayout.setOnClickListener(this);
		likeLayout = (RelativeLayout) findViewById(R.id.lin_zan);
		likedLayout = (RelativeLayout) findViewById(R.id.lin_zan_yes);
		likeLayout.setOnClickListener(this);
		likedLayout.setOnClickListener(this);
		collectView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		// readIntentData later overwrites these three with the nickname, inputtime and content
		// extras.
		guangchangName.setText(getIntent().getStringExtra("title"));
		guangchangTime.setText(getIntent().getStringExtra("time"));
		guangchangDongtai.setText(getIntent().getStringExtra("dongtai"));
		shareCountView.setText(getIntent().getStringExtra("share"));
		commentCountView.setText(getIntent().getStringExtra("comment"));
		likeCountView.setText(getIntent().getStringExtra("points"));
		Intent i = getIntent();
		points = i.getStringExtra("points");
		shareCount = i.getStringExtra("share");
		imageLoader = new ImageLoader(this);
		imageLoader.displayImage(avatarUrl, avatarView, false);

		tabTextView1 = (TextView) findViewById(R.id.tv_tv1);
		// tv_pinglun and tv_zan are the same views as commentCountView and likeCountView, so
		// tapping the comment or like count also acts as a tab button.
		tabTextView2 = (TextView) findViewById(R.id.tv_pinglun);
		tabTextView3 = (TextView) findViewById(R.id.tv_tv2);
		tabTextView4 = (TextView) findViewById(R.id.tv_zan);
		// Each listener carries 0 or 1, the pager positions of the comments and detail pages built
		// in initViewPager.
		tabTextView1.setOnClickListener(new TabClickListener(this, 0));
		tabTextView2.setOnClickListener(new TabClickListener(this, 0));
		tabTextView3.setOnClickListener(new TabClickListener(this, 1));
		tabTextView4.setOnClickListener(new TabClickListener(this, 1));
		slidingLeftButton.setOnClickListener(new TabClickListener(this, 0));
		slidingRightButton.setOnClickListener(new TabClickListener(this, 1));
		otherLayout.setOnClickListener(new TabClickListener(this, 1));

		// The pager area is made as high as the screen is wide: a 1080-pixel-wide screen gives a
		// 1080-pixel height.
		int width = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width);
		viewPagerLayout.setLayoutParams(lp);
	}

	/**
	 * Copies the entry's fields out of the launching intent, fills the header, and sets up the
	 * image grid with the thumbnail and original URL lists.
	 */
	public void readIntentData() {
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		// The id extra must be a decimal integer: a missing or non-numeric value makes parseInt
		// throw, and onCreate fails. The same number is kept in three int fields that different
		// requests use.
		intId = Integer.parseInt(articleId);
		intArticleId = Integer.parseInt(articleId);
		articleIntId = Integer.parseInt(articleId);
		title = intent.getStringExtra("title");
		// -1 when the caller passed no position.
		position = intent.getIntExtra("position", -1);
		userId = intent.getStringExtra("userid");
		extraField = intent.getStringExtra("extra_field");
		nickname = intent.getStringExtra("nickname");
		guangchangName.setText(nickname);
		inputTime = intent.getStringExtra("inputtime");
		guangchangTime.setText(inputTime);
		portrait = intent.getStringExtra("portrait");
		imageLoader.displayImage(portrait, avatarView, false);
		content = intent.getStringExtra("content");
		thumbList = intent.getStringArrayListExtra("thumb");
		originalList = intent.getStringArrayListExtra("origal");
		guangchangDongtai.setText(content);
		// prefs must already be set, which onCreate does before calling this.
		token = prefs.getString("tokenid", "");
		gridView.setOnItemClickListener(this);
		ImageGridAdapter adapter = new ImageGridAdapter(
				Rizhi_zhengwenActivity.this, thumbList,
				originalList);
		gridView.setAdapter(adapter);
	}

	/**
	 * Returns the current share count and the list position to the caller with RESULT_OK, then
	 * closes.
	 */
	public void goBack(View view) {
		Intent i = new Intent();
		i.putExtra("Share", shareCount);
		i.putExtra("position", position);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Both fragments get the same Bundle holding the entry id, so both load this entry; position 0
	 * is comments and position 1 is detail.
	 */
	public void initViewPager() {
		titlePager = (ViewPager) findViewById(R.id.title_rizhi);
		fragments = new ArrayList();
		getLayoutInflater().inflate(R.layout.activity_content, null);
		Fragment fragment1 = new CommentsFragment();
		Fragment fragment2 = new DetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", articleId);
		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);
		fragments.add(fragment1);
		fragments.add(fragment2);
		titlePager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		titlePager.setCurrentItem(0);
		titlePager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * what 1 shows msg.obj as a toast. what 2 turns arg1 into a two-second notification: 1 is
	 * complete, 2 is failed, 3 is cancelled, the same codes onComplete, onError and onCancel put
	 * in arg1. what 3 cancels the notification whose id is in arg1, the message showNotification
	 * schedules.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
					.show();
			break;

		case 2: {
			switch (msg.arg1) {
			case 1: {
				showNotification(2000, "分享完成");
			}
				break;
			case 2: {
				showNotification(2000, "分享失败");
			}
				break;
			case 3: {
				showNotification(2000, "取消分享");
			}
				break;
			}
		}
			break;
		case 3: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			commentCountView.setText(data.getStringExtra("total"));
			// The total is also stored in the static counter of the list matching tabIndex: 0
			// updates GuangchangFragment, 1 updates RizhiFragment, and any other value updates
			// neither.
			if (tabIndex == 0) {
				GuangchangFragment.commentTotal=data.getStringExtra("total");		
			}
			if (tabIndex == 1) {
				RizhiFragment.commentTotal=data.getStringExtra("total");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int arg0) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg0;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Login is checked against preferences on each click rather than the cached isLogin, so a
	 * login made in the meantime counts. Before opening LoginActivity, collect and like set
	 * AppConfig.loginReturnCode to 19, unlike and comment set it to 88, and uncollect leaves it
	 * unchanged.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.lin_share:
			showShareDialog(true, null);
			break;
		case R.id.iv_touxiang:
			i = new Intent(this, PersonalInfoActivity.class);
			i.putExtra("userid", userId);
			i.putExtra("portrait", portrait);
			i.putExtra("nickname", nickname);
			i.putExtra("extra_field", extraField);
			// Request code 1; onActivityResult does not look at request codes.
			startActivityForResult(i, 1);
			break;
		case R.id.iv_shoucang:
			if (prefs.getBoolean("isLogin", false)) {
				CollectRequest collectRequest = new CollectRequest();
				collectRequest.setToken(token);
				collectRequest.setType(type);
				collectRequest.setId(intId);
				collectRequest.setTitle(title);
				collectTask = new CollectTask(this);
				collectTask.execute(collectRequest);
			} else {
				AppConfig.loginReturnCode = 19;
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		case R.id.iv_cancle:
			if (prefs.getBoolean("isLogin", false)) {
				CancelCollectRequest cancelCollectBean = new CancelCollectRequest();
				cancelCollectBean.setToken(token);
				cancelCollectBean.setType(type);
				// The uncollect request takes the id as a string; the other requests take it as an
				// int.
				cancelCollectBean.setId(intId + "");
				cancelCollectTask = new CancelCollectTask(this);
				cancelCollectTask.execute(cancelCollectBean);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		case R.id.lin_zan:
			if (prefs.getBoolean("isLogin", false)) {
				LikeRequest likeRequest = new LikeRequest();
				likeRequest.setToken(token);
				likeRequest.setType(type);
				likeRequest.setId(intArticleId);
				// A new task object is made for every click.
				likeTask = new LikeTask(this);
				likeTask.execute(likeRequest);
			} else {
				AppConfig.loginReturnCode = 19;
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		case R.id.lin_zan_yes:
			if (prefs.getBoolean("isLogin", false)) {
				UnlikeRequest unlikeBean = new UnlikeRequest();
				unlikeBean.setToken(token);
				unlikeBean.setType(type);
				unlikeBean.setId(intArticleId);
				unlikeTask = new UnlikeTask(this);
				unlikeTask.execute(unlikeBean);
			} else {
				AppConfig.loginReturnCode = 88;
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		case R.id.lin_pinglun:
			if (prefs.getBoolean("isLogin", false)) {
				Intent intent = new Intent(this,
						Zhangyue_writecommentsActivity.class);
				intent.putExtra("commentid", articleId);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				// Request code 0; onActivityResult reads a total extra from a RESULT_OK reply.
				startActivityForResult(intent, 0);
			} else {
				AppConfig.loginReturnCode =88;
				// When the user is not logged in, LoginActivity receives the same extras the
				// comment screen would get.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("commentid", articleId);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				startActivity(intent);
			}
			break;
		}

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rizhi_zhengwen);
		// Preferences are opened first because readIntentData reads the token from them.
		prefs = getSharedPreferences("peinuo", Context.MODE_PRIVATE);
		isLogin = prefs.getBoolean("isLogin", false);
		ShareParams.shareMode = 1;
		initViews();
		readIntentData();
		initViewPager();
		prepareShareImage();
		// onResume follows onCreate and calls loadLoginState again, so the user info request is
		// sent twice when the screen first opens.
		loadLoginState();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		collectView.setVisibility(View.GONE);
		intent.putStringArrayListExtra("photolist", originalList);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ShowPhotoActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		// The MobclickAgent pause and resume calls pair up to track time spent on this screen.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadLoginState();
		MobclickAgent.onResume(this);
	}

	/**
	 * Rereads the login flag and token, so changes made on the login screen take effect on return.
	 * Then it requests user info for articleId with a fresh task; readIntentData must already have
	 * set articleId.
	 */
	private void loadLoginState() {
		prefs = getSharedPreferences("peinuo", Context.MODE_PRIVATE);
		isLogin = prefs.getBoolean("isLogin", false);
		token = prefs.getString("tokenid", "");
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setToken(token);
		userInfoRequest.setId(articleId);
		userInfoTask = new UserInfoTask(this);
		userInfoTask.execute(userInfoRequest);
	}

	/**
	 * Writes the ic_icon drawable as a quality-100 JPEG named pic.jpg in the share library's cache
	 * directory, only if the file does not exist yet, so later launches reuse it. Any failure sets
	 * picPath to null.
	 */
	private void prepareShareImage() {
		try {
			final String IMAGE_FILE_LOCATION = "pic.jpg";
			String dirPath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
			picPath = dirPath + IMAGE_FILE_LOCATION;
			File f = new File(picPath);
			if (!f.exists()) {
				f.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_icon);
				FileOutputStream fos = new FileOutputStream(f);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			picPath = null;
		}
	}
}
