/*
 * Hosts the app's main screen, a sliding menu whose left pane holds account and navigation entries
 * and whose centre pane is a title bar with four tabs that swap fragments in the content
 * container. onCreate builds the views, reads the stored account fields from the "peinuo"
 * preferences, adds the home fragment, prepares a shared picture file and starts an info request.
 * Each onResume re-reads the login flag, restyles the menu, starts a profile task when logged in
 * and an init task in every case. Tab switches and the back key both hide every created fragment
 * in one transaction before showing the chosen one, and static fields expose this instance, the
 * picture path, two badge views and two flags to other code.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.bean.ListRequest;
import com.ixtabex.config.AppConfig;
import com.ixtabex.image.ImageLoader;
import com.ixtabex.util.MyApplication;
import com.ixtabex.views.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Set as the last step of onCreate, so it stays null until the first instance has finished its
	 * setup and afterwards refers to the most recently created one.
	 */
	public static MainActivity instance;
	 
	/**
	 * Path of the JPEG that ensurePicFile writes into the cache directory; it is null if that step
	 * threw.
	 */
	public static String picPath;
	private String picFileName = "pic.jpg";
	
	private View titleView;
	private View leftMenuView;
	private View secondTitleView;
	private ImageView titleLeftIv;
	private RelativeLayout myAskLayout;
	private RelativeLayout myCollectionLayout;
	private RelativeLayout bookLayout;
	private RelativeLayout appShareLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout moreLayout;
	private RelativeLayout cacheLayout;
	private RelativeLayout hotLayout;
	private SharedPreferences prefs;
	
	private ProfileTask profileTask;
	
	
	LinearLayout loginLayout;
	TextView loginTv;
	ImageView loginIv;
	ImageView portraitIv;
	TextView userNameTv;
	TextView pointsTv;
	ImageView backIv;
	 
	
	TextView wendaTitleTv;
	TextView weikeTitleTv;
	TextView guangchangTitleTv;
	TextView zhangyueTitleTv;
	TextView wendaLineTv;
	TextView weikeLineTv;
	TextView guangchangLineTv;
	TextView zhangyueLineTv;
	

	int selectedTab = 0;
	com.ixtabex.views.HomeFragment homeFragment;
	com.ixtabex.views.WeikeFragment weikeFragment;
	com.ixtabex.views.GuangchangFragment guangchangFragment;
	com.ixtabex.views.ZhangyueFragment zhangyueFragment;
	

	FragmentManager fragmentManager;
	
	private FragmentTransaction fragmentTransaction;
	private String extraField;
	private String portrait;
	private String nickname;
	
	private String background;
	
	
	private ImageLoader imageLoader;
	
	private SlidingMenu slidingMenu = null;
	private String userId;
	
	private  InfoTask infoTask;
	private  InitTask initTask = null;
	
	String groupId ;
	int versionCode;
	String extraUrl;
	
	String  tokenId;

	ImageView newIv;
	public static ImageView leftMenuAnswerIv;
	public static ImageView titleNewMainIv;
	private ImageView searchIv;
	ImageView moreNewIv;
	Button exitBtn;
	
	
	/**
	 * Forwarded to MoreActivity as the "newVersion" extra when the more entry is tapped; nothing
	 * in this class sets it.
	 */
	public static boolean newVersion = false;
	/**
	 * Set to true by handleMessage2 on message 2000 and never cleared in this class.
	 */
	public static boolean hasNewMessage = false;

	/**
	 * Created on the thread that constructs the activity, so its messages are handled on that
	 * thread's looper; code 2000 shows the two badge views.
	 */
	Handler handler = new ImageEventHandler();
	
	
	/**
	 * 是否在连续按两次返回结束程序前有按过一次
	 */
	boolean exitPending=false;
	
	/*检查版本信息*/
	private int getVersionCode(Context context) {
		// Stays 1 when the package lookup throws, so callers always get a usable number.
		int versionCode=1;
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Hides every fragment created so far so the caller can show exactly one in the same
	 * transaction; nothing is removed, so each fragment keeps its state. The home fragment's
	 * pending runnable is cancelled as well, so it is not run while that fragment is hidden.
	 */
	private void removeFragments(FragmentTransaction fTransaction) {
		if (homeFragment != null) {
			this.homeFragment.handler.removeCallbacks(this.homeFragment.runnable);
			fTransaction.hide(homeFragment);
		}

		if (weikeFragment != null) {
			fTransaction.hide(weikeFragment);
		}

		if (guangchangFragment != null) {
			fTransaction.hide(guangchangFragment);
		}

		if (zhangyueFragment != null) {
			fTransaction.hide(zhangyueFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final FragmentTransaction fTransaction;
		// Back is always consumed here. With searchMode 0 the first press only arms exitPending
		// and shows a toast, and a second press before the timer resets the flag finishes the
		// activity. Any other searchMode sends the user back to the home tab and sets searchMode
		// to 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SousuoActivity.searchMode == 0) {
				if (exitPending) {
					finish();
				} else {
					Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					exitPending=true;
					// Example: a press at 0 s arms the flag, a press at 1.5 s finishes the
					// activity, but a press at 2.5 s finds the flag reset and only shows the toast
					// again.
					new Timer().schedule(new TimerTask() {
						
						@Override
						public void run() {
							exitPending=false;
						}
					}, 2000);
				}
			} else {
				// Same restyle as tab 0 of SubActivityOpener, except that titleNewMainIv is left
				// as it is; homeFragment is shown without a null check, so this path relies on
				// initFragments having added it.
				fTransaction = fragmentManager.beginTransaction();
				removeFragments(fTransaction);

				fTransaction.show(homeFragment);

				SousuoActivity.searchMode = 0;
				wendaTitleTv.setTextColor(getResources().getColor(R.color.red));
				weikeTitleTv.setTextColor(getResources()
						.getColor(R.color.black));
				guangchangTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				zhangyueTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				// Invisible lines still keep their space, so the tab layout does not shift.
				wendaLineTv.setVisibility(View.VISIBLE);
				weikeLineTv.setVisibility(View.INVISIBLE);
				guangchangLineTv.setVisibility(View.INVISIBLE);
				zhangyueLineTv.setVisibility(View.INVISIBLE);
				fTransaction.commit();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The views found here are used later by updateLoginState, which onResume calls after
		// onCreate returns, so they must exist before the first resume.
		initViews();
		loadPrefs();
		// Needs the content container from the layout set above.
		initFragments();
		ensurePicFile();	
		// page and pageSize are field initialisers, so they already hold 1 when this request is
		// built.
		playMedia();
		instance = this; 
	}
	
	/**
	 * Writes the ic_icon drawable once as a JPEG at quality 100, so other code can point at
	 * picPath; an existing file is never rewritten. Any Throwable, not only an I/O error, is
	 * caught and leaves picPath null.
	 */
	private void ensurePicFile() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(
					this, null);
			// A plain string join, so the file lands inside the cache directory only if the
			// returned path ends with a separator.
			picPath = cachePath + picFileName;

			File file = new File(picPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_icon);
				FileOutputStream stream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			picPath = null;
		}
	}
	
	/**
	 * Copies the stored account fields into this activity's fields, with missing keys becoming
	 * empty strings. netWorker is obtained only when the application reports a logged-in user.
	 */
	private void loadPrefs() {
		if (((MyApplication) this.getApplication()).isLogin) {
			netWorker = com.ixtabex.net.NetWorker.get(this);
		}
		
		prefs = this.getSharedPreferences("peinuo", MODE_PRIVATE);
	    tokenId =  prefs.getString("tokenid", "");
		
		nickname = prefs.getString("nickname", "");
		extraField=prefs.getString("extra_field", "");
		userId = prefs.getString("userid", "");
		
		background = prefs.getString("background", "");
		portrait = prefs.getString("portrait", "");
		prefs=getSharedPreferences("peinuo",MODE_PRIVATE);
		String id=prefs.getString("id", "");
		// An empty or missing "id" gives groupId "0"; a stored "12" gives "12".
		if(!id.equals("")){
			groupId =  id;
		}
		else{
			groupId = "0";
		}
		versionCode=getVersionCode(this);
	}
	
	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		// On a new activity homeFragment is null, so the home fragment is added to the content
		// container; the else branch only shows an existing one.
		fragmentManager = this.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		if (homeFragment == null) {
			homeFragment = new com.ixtabex.views.HomeFragment();
			fragmentTransaction.add(R.id.content, homeFragment);
		} else {
			fragmentTransaction.show(homeFragment);
		}
		fragmentTransaction.commit();
	}
	
	/**
	 * 每次回到前台时刷新登录状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateLoginState();
	}
	
	/**
	 * 登录信息的后续处理
	 */
	private void updateLoginState() {
		// Reads isLogin fresh from preferences rather than from the fields loaded at creation, so
		// a login or logout done in another activity shows up on return.
		SharedPreferences pref = this.getSharedPreferences("peinuo", MODE_PRIVATE);
		loggedIn = pref.getBoolean("isLogin", false);
		// Guest state: placeholder portrait and label, login icon, hidden exit button, a portrait
		// that ignores clicks and both badges gone.
		if (!loggedIn) {
			portraitIv.setImageResource(R.drawable.ic_leftmenu_image);
			userNameTv.setText("游客");
			loginTv.setText("登录");
			loginIv.setImageResource(R.drawable.ic_login);
			exitBtn.setVisibility(View.INVISIBLE);
			portraitIv.setClickable(false);
			leftMenuAnswerIv.setVisibility(View.GONE);
			titleNewMainIv.setVisibility(View.GONE);
		} else {
			loginTv.setText("编辑");
			loginIv.setImageResource(R.drawable.ic_edit);
			String nickName = pref.getString("nickname", "");
			userNameTv.setText(nickName);
			String portrait = pref.getString("portrait", "");
			// Portrait and background URLs are re-read here, so edits saved by other screens
			// appear after returning.
			imageLoader.displayImage( portrait, portraitIv, false);
			String background = pref.getString("background", "");
			imageLoader.displayImage(background, backIv, false);
			exitBtn.setVisibility(View.VISIBLE);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLogoutDialog();
				}
			});
			
			profileTask = new ProfileTask(this);
			// Sends the tokenId loaded in onCreate or playMedia; it is not re-read on resume.
			profileTask.execute(tokenId);
		}
		// A new InitTask with an empty request array starts on every resume, logged in or not.
		initTask = new InitTask(this);
		initTask.execute(new AccountRequest[0]);
	}
	
	
	/**
	 * Inflates the title bar and the left menu, finds their child views, wires the click handlers
	 * and then hands both views to the sliding menu.
	 */
	private void initViews() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageLoader = new ImageLoader(this);

		slidingMenu = (SlidingMenu)this.findViewById(R.id.slidingMenu);
		// Integer arithmetic divides before multiplying: a 1080 px wide screen gives 1080 / 5 * 4
		// = 864 px.
		slidingMenu.setAlignScreenWidth(displayMetrics.widthPixels / 5 * 4);

		titleView = getLayoutInflater().inflate(R.layout.activity_titile, null);

		// 创建LeftMenu
		leftMenuView = getLayoutInflater().inflate(
				R.layout.activity_left_menu, null);
		// 再创建一个新的标题栏
		secondTitleView = getLayoutInflater().inflate(R.layout.activity_titile,
				null);

		// 得到左侧菜单中的控件
		
		newIv = (ImageView) titleView.findViewById(R.id.iv_new);
		
		loginIv = (ImageView) leftMenuView.findViewById(R.id.loginIv);
		loginTv = (TextView) leftMenuView.findViewById(R.id.loginTv);
		pointsTv = (TextView) leftMenuView.findViewById(R.id.pointsTv);
		portraitIv=(ImageView) leftMenuView.findViewById(R.id.portraitIv);
		userNameTv=(TextView) leftMenuView.findViewById(R.id.userNameTv);
		myAskLayout = (RelativeLayout) leftMenuView.findViewById(R.id.myAskRl);
		myCollectionLayout = (RelativeLayout) leftMenuView
				.findViewById(R.id.myCollectionRl);
		bookLayout = (RelativeLayout) leftMenuView.findViewById(R.id.bookRl);
		appShareLayout = (RelativeLayout) leftMenuView
				.findViewById(R.id.appShareRl);
		settingLayout = (RelativeLayout) leftMenuView
				.findViewById(R.id.settingRl);
		moreLayout = (RelativeLayout) leftMenuView.findViewById(R.id.moreRl);
		cacheLayout = (RelativeLayout) leftMenuView.findViewById(R.id.cacheRl);
		hotLayout = (RelativeLayout) leftMenuView.findViewById(R.id.hotRl);
		backIv = (ImageView) leftMenuView.findViewById(R.id.backIv);
		exitBtn = (Button) leftMenuView.findViewById(R.id.btn_main_exit);
		leftMenuAnswerIv = (ImageView) leftMenuView.findViewById(R.id.iv_left_menu_answer);
		moreNewIv = (ImageView) leftMenuView.findViewById(R.id.moreNewIv);
		// loggedIn still holds its initial false here because onCreate calls this method before
		// anything updates it, so loginLayout is looked up before its listener is set below.
		if (!loggedIn) {
			loginLayout = (LinearLayout) leftMenuView	.findViewById(R.id.loginLayout);
		}

		titleLeftIv = (ImageView) titleView.findViewById(R.id.iv_title_left);
		titleLeftIv.setOnClickListener(this);

		wendaTitleTv = (TextView) titleView.findViewById(R.id.tv_title_wenda);
		weikeTitleTv = (TextView) titleView.findViewById(R.id.tv_title_weike);
		guangchangTitleTv = (TextView) titleView
				.findViewById(R.id.tv_title_guangchang);
		zhangyueTitleTv = (TextView) titleView
				.findViewById(R.id.tv_title_zhangyue);
		wendaLineTv = (TextView) titleView.findViewById(R.id.tv_title_wenda_line);
		weikeLineTv = (TextView) titleView.findViewById(R.id.tv_title_weike_line);
		guangchangLineTv = (TextView) titleView
				.findViewById(R.id.tv_title_guangchang_line);
		zhangyueLineTv = (TextView) titleView
				.findViewById(R.id.tv_title_zhangyue_line);
		searchIv=(ImageView) titleView
				.findViewById(R.id.iv_title_search);
		
		searchIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SousuoActivity.class);
					startActivity(intent);
			}
		});
		
		titleNewMainIv = (ImageView) titleView
				.findViewById(R.id.newMainIv);
		titleNewMainIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, AskActivity.class);
				startActivity(intent);
			}
		});
		
		
		// Each tab gets its own listener holding its index, 0 to 3, which picks the fragment to
		// show.
		wendaTitleTv.setOnClickListener(new SubActivityOpener(0));
		weikeTitleTv.setOnClickListener(new SubActivityOpener(1));
		guangchangTitleTv.setOnClickListener(new SubActivityOpener(2));
		zhangyueTitleTv.setOnClickListener(new SubActivityOpener(3));

		// 左边菜单的各个标题的设置
		myAskLayout.setOnClickListener(this);
		myCollectionLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		appShareLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		// 登录菜单
		loginLayout.setOnClickListener(this);
		portraitIv.setOnClickListener(this);
		
		loginIv.setOnClickListener(this);
		loginTv.setOnClickListener(this);

		// The left menu becomes the sliding pane and the title bar the centre view.
		slidingMenu.setLeftView(leftMenuView);
		slidingMenu.setCenterView(titleView);
	}

	

	/**
	 * Switches the content area to one of four fragments. Every existing fragment is hidden first,
	 * then the chosen one is created and added on first use or shown again later. The chosen title
	 * turns red with its underline visible while the others turn black with hidden underlines that
	 * keep their space, and only tab 0 shows titleNewMainIv. An index outside 0 to 3 hides
	 * everything and commits with nothing shown.
	 */
	public class SubActivityOpener implements View.OnClickListener {
		private int tab = -1;
		

		public SubActivityOpener(int tab) {
			super();
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			FragmentTransaction fragmentTransaction;
			fragmentTransaction = fragmentManager.beginTransaction();
			removeFragments(fragmentTransaction);
			switch (tab) {
			case 0:
				if (homeFragment == null) {
					homeFragment = new com.ixtabex.views.HomeFragment();
					fragmentTransaction.add(R.id.content, homeFragment);
				} else {
					fragmentTransaction.show(homeFragment);
				}
				wendaTitleTv.setTextColor(getResources().getColor(R.color.red));
				weikeTitleTv.setTextColor(getResources()
						.getColor(R.color.black));
				guangchangTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				zhangyueTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				wendaLineTv.setVisibility(View.VISIBLE);
				weikeLineTv.setVisibility(View.INVISIBLE);
				guangchangLineTv.setVisibility(View.INVISIBLE);
				zhangyueLineTv.setVisibility(View.INVISIBLE);
				titleNewMainIv.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (weikeFragment == null) {
					weikeFragment = new com.ixtabex.views.WeikeFragment();
					fragmentTransaction.add(R.id.content, weikeFragment);
				} else {
					fragmentTransaction.show(weikeFragment);
				}
				wendaTitleTv.setTextColor(getResources()
						.getColor(R.color.black));
				weikeTitleTv.setTextColor(getResources().getColor(R.color.red));
				guangchangTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				zhangyueTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				wendaLineTv.setVisibility(View.INVISIBLE);
				weikeLineTv.setVisibility(View.VISIBLE);
				guangchangLineTv.setVisibility(View.INVISIBLE);
				zhangyueLineTv.setVisibility(View.INVISIBLE);
				titleNewMainIv.setVisibility(View.GONE);
				break;
			case 2:
				if (guangchangFragment == null) {
					guangchangFragment = new com.ixtabex.views.GuangchangFragment();
					fragmentTransaction.add(R.id.content, guangchangFragment);
				} else {
					fragmentTransaction.show(guangchangFragment);
				}
				wendaTitleTv.setTextColor(getResources()
						.getColor(R.color.black));
				weikeTitleTv.setTextColor(getResources().getColor(R.color.black));
				guangchangTitleTv.setTextColor(getResources().getColor(
						R.color.red));
				zhangyueTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				wendaLineTv.setVisibility(View.INVISIBLE);
				weikeLineTv.setVisibility(View.INVISIBLE);
				guangchangLineTv.setVisibility(View.VISIBLE);
				zhangyueLineTv.setVisibility(View.INVISIBLE);
				titleNewMainIv.setVisibility(View.GONE);
				break;
			case 3:
				if (zhangyueFragment == null) {
					zhangyueFragment = new com.ixtabex.views.ZhangyueFragment();
					fragmentTransaction.add(R.id.content, zhangyueFragment);
				} else {
					fragmentTransaction.show(zhangyueFragment);
				}
				wendaTitleTv.setTextColor(getResources()
						.getColor(R.color.black));
				weikeTitleTv.setTextColor(getResources().getColor(R.color.black));
				guangchangTitleTv.setTextColor(getResources().getColor(
						R.color.black));
				zhangyueTitleTv.setTextColor(getResources().getColor(
						R.color.red));
				wendaLineTv.setVisibility(View.INVISIBLE);
				weikeLineTv.setVisibility(View.INVISIBLE);
				guangchangLineTv.setVisibility(View.INVISIBLE);
				zhangyueLineTv.setVisibility(View.VISIBLE);
				titleNewMainIv.setVisibility(View.GONE);
				break;
			}
			// Hiding and showing in one commit applies the switch at once, so two fragments are
			// never visible together.
			fragmentTransaction.commit();
		}
	}

	boolean mediaPlaying=false;

	/**
	 * Last known login flag, refreshed from preferences in updateLoginState and onClick and
	 * cleared on logout.
	 */
	boolean loggedIn=false;
	
	/**
	 * Re-reads tokenId and starts an InfoTask for page 1 with a page size of 1; a missing token is
	 * sent as an empty string.
	 */
	public void playMedia() {
		prefs = this.getSharedPreferences("peinuo", MODE_PRIVATE);
	    tokenId =  prefs.getString("tokenid", "");
		
		ListRequest request = new ListRequest();
		request.setPage(page);
		request.setPageSize(pageSize);
		request.setTokenId(tokenId);

		infoTask = new  InfoTask(this);
		infoTask.execute(request);
	}
	
	
	/**
	 * Login state is read from preferences on every click so it matches what other screens stored.
	 * Entries that need an account send a guest to LoginActivity, the cache, share, hot, setting
	 * and more entries open without a check, and the title's left icon toggles the menu.
	 */
	@Override
	public void onClick(View v) {
		boolean isLogin = prefs.getBoolean("isLogin", false);
		loggedIn=isLogin;

		switch (v.getId()) {
		case R.id.loginTv:
			if (isLogin) {
				Intent intent = new Intent(this,
						EditprofileActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.portraitIv:
			if (isLogin) {
				// A groupId of "1" in the application object keeps the personal info screen closed
				// and stops the portrait taking clicks; any other group opens it with freshly read
				// profile fields.
				if(!MyApplication.getInstance().groupId.equals("1")){
				Intent infoIntent = new Intent(this,
						PersonalInfoActivity.class);

				prefs=this.getSharedPreferences("peinuo", MODE_PRIVATE);
				nickname=prefs.getString("nickname", "");
				extraField = prefs.getString("extra_field", "");
				userId = prefs.getString("userid", "");
				background = prefs.getString("background", "");
				portrait = prefs.getString("portrait", "");
				
				AppConfig.fromPage=17;
				infoIntent.putExtra("userid", userId);
				infoIntent.putExtra("nickname", nickname);
				infoIntent.putExtra("extra_field", extraField);
				infoIntent.putExtra("portrait", portrait);
				infoIntent.putExtra("background", background);
				startActivity(infoIntent);
				}
				else{
					portraitIv.setClickable(false);
				}
			} 
			
			break;
		case R.id.myAskRl:
			if (isLogin) {
				Intent intent = new Intent(this, MyAskAnswerActivity.class);
				
				startActivity(intent);
			} else {
				showShortToast("尚未登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.myCollectionRl:
			if (prefs.getBoolean("isLogin", false)) {
				Intent intent = new Intent(this,
						Zhangyue_mycollectionActivity.class);
				startActivity(intent);
			} else {
				AppConfig.fromPage=18;
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.cacheRl:
			Intent intent = new Intent();
			AppConfig.fromPage=24;
			intent.setClass(this, DownActivity.class);
			startActivity(intent);
			break;
		case R.id.appShareRl:
			startActivity(new Intent(this, SoftwareShareActivity.class));
			break;
		case R.id.hotRl:
			startActivity(new Intent(this, PopularActivity.class));
			break;
		case R.id.settingRl:
			startActivity(new Intent(this, SettingCenterActivity.class));
			break;
		case R.id.moreRl:
			intent = new Intent(this, MoreActivity.class);
			// Lets MoreActivity show or hide its new-version marker.
			intent.putExtra("newVersion", newVersion);
			startActivity(intent);
			break;
		case R.id.iv_title_left:
			slidingMenu.toggle();
			break;
		}
	}

	
	boolean mediaReady=false;
	boolean autoRefresh=true;
	boolean showHints=true;

	private int page = 1;
	private int pageSize = 1;

	
	
	/**
	 * Every message is logged, but only code 2000 shows both badge views and sets hasNewMessage.
	 */
	@Override
	public void handleMessage2(Message msg) {
		Log.i("NetWorker", "notify");
		
		
		if(msg.what == 2000){
			Log.i("NetWorker", "notify-notify");
			leftMenuAnswerIv.setVisibility(View.VISIBLE);
			titleNewMainIv.setVisibility(View.VISIBLE);
			hasNewMessage = true;
		}
	}

	
	/**
	 * On confirm, every key in the "peinuo" preferences is cleared, not only the login flag; then
	 * a fresh MainActivity is started and this one finished, so the screen rebuilds in the guest
	 * state. Cancel just closes the dialog.
	 */
	final void showLogoutDialog(){
		
		new AlertDialog.Builder(this)
			.setMessage("退出登录？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					// 退出登录
					prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
					prefs.edit().clear().commit();
					loggedIn = false;
					startActivity(new Intent(
							MainActivity.this,MainActivity.class));
					MainActivity.this.finish();
				}
			})
			.setNegativeButton("取消", null)
			.create().show();
		
	}
	
	
	/**
	 * Same badge update as handleMessage2 for code 2000, but hasNewMessage is left unchanged;
	 * other codes are passed on to the base handler.
	 */
	class ImageEventHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2000:
					leftMenuAnswerIv.setVisibility(View.VISIBLE);
					titleNewMainIv.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
		
	}
	
	
}
