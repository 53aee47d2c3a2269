/*
 * Plays the video episodes of one course in a screen that switches between a 16:9 portrait layout
 * and a full-screen landscape layout. onCreate reads the course extras, builds the three info
 * pages and starts a background check of the course's favourite state. The episode list arrives
 * later through initXuanJiMLV, which picks the starting episode and calls changeVideo; that
 * fetches a pid on a worker thread, and the main-thread handler hand then builds the URI and
 * starts playback. onPrepared wires the seek bar, the once-a-second progress loop in myHandler and
 * the auto-hide timer, and saves a play record. Requested orientation changes come back through
 * onConfigurationChanged, which lays the screen out for full or half screen.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.service.DownloadService;

import com.dalletec.app.R;
import com.dalletec.app.dbhelper.VideoPlayRecordDBHelper;
import com.dalletec.app.fragment.VideoPlayerAnthologyFragment;
import com.dalletec.app.fragment.VideoPlayerCommentFragment;
import com.dalletec.app.fragment.VideoPlayerIntroductionFragment;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.model.VideoPlayRecordListModel;
import com.dalletec.app.network.MicroClassVideoListNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;
import com.dalletec.app.util.UserStateCallback;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.DrawableCenterButton;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.VideoView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for most of its own views and as the prepared listener of the video
 * view, so onClick and onPrepared below receive those events directly.
 */
public class VideoPlayerActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnPreparedListener {
	private RelativeLayout rl_videoView;
	private VideoView vv_videoView;
	private ImageView iv_fullscreen, iv_playerPause,
			ib_frame_common_top_leftButton;
	private LinearLayout ll_fullscreen, ll_playerStartOrPause,
			ll_videoPlayer_top, ll_videoPlayer_xuanji_kuang, ll_xuanji;
	private ImageButton ib_videoPlayer_xuanji;
	private MyListView mlv_videoPlayer_xuanji;
	// 播放器控制组件
	private LinearLayout ll_videoPlayer_util;
	// 相关组件
	private SeekBar seekBar;
	private ProgressBar progressBar;
	private TextView tv_duration, tv_has_played;
	private View view_line_blue;
	private LinearLayout ll_videoPlayer_introduction,
			ll_videoPlayer_Anthology, ll_videoPlayer_comment;
	private TextView tv_videoPlayer_introduction, tv_videoPlayer_Anthology,
			tv_videoPlayer_comment, tv_videoPlayer_name, tv_gengxinduoshao;
	private ViewPager viewpage;
	private List<Fragment> list;
	/**
	 * Set by the first ACTION_UP in the video area and cleared 300 ms later by a timer, or at once
	 * by a second ACTION_UP; a second lift inside that window toggles full screen.
	 */
	private boolean isDoubleClick = false;

	@Override
	public void rightButton_click(View view) {

	}

	/**
	 * Flipped on every onConfigurationChanged call instead of being read from the new
	 * configuration, so it reflects the layout only while each configuration change alternates
	 * between portrait and landscape.
	 */
	private boolean isFullScreen = false;

	private String mcId;// 微课id
	private String title;// 标题
	private String lecturer;// 讲师
	private String thumb;// 视频截图链接
	private String id;// 视频id

	// 播放器控制组件是否显示
	private boolean playerUtilState = true;
	/**
	 * Window x position where the tab underline currently sits; moveViewLineBlue animates from
	 * this value to the new one and then stores the new one.
	 */
	private int view_locationX = 0;
	// 播放器自动消失时间
	private int utilHideTime = 0;
	// 缓冲值
	private int seekIndex = 0;
	// 视频是否播放标识
	private boolean vv_state = true;

	private LinearLayout ll_videoPlayer_collect_kuang;
	private DrawableCenterButton btn_videoPlayer_collect,
			btn_videoPlayer_share, btn_videoPlayer_Commit;
	/**
	 * Chooses the starting episode in initXuanJiMLV: true matches the "vid" extra against the
	 * list, false resumes from the stored play record.
	 */
	private boolean isRecommend = false;
	// 当前讲数
	private int currentDrama;

	private UMSocialService mController;

	/**
	 * The order of steps matters: the extras must be read before initContent, because the
	 * fragments are given mcId, title and lecturer, and views must be found before listeners are
	 * attached. The loading dialog shown here is closed by case 102 of hand once loadData
	 * finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		// 屏幕方向不做限定
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// 显示提示框
		loadingActivity.showDialog(this);

		// 得到需要跳转的参数
		getFromActivityParams();

		// 初始化视图
		initView();
		// 为需要响应事件的view注册监听器
		forViewRegisterListener();

		// 初始化内容
		initContent();
		// 得到数据。
		loadData();

		rl_videoView.requestDisallowInterceptTouchEvent(true);

		tv_videoPlayer_name.setText(title);

		// 得到设备的宽度
		int width = DensityUtil.getWidth(this);
		// 计算高度
		double height = (width / 16.0) * 9.0;
		// Kept for restoring half-screen size later; for example, a width of 1080 gives 1080 / 16
		// * 9 = 607.5, truncated to 607.
		vv_height = (int) height;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				vv_height);
		vv_videoView.setLayoutParams(lp);

		tv_videoPlayer_introduction
				.setTextColor(getResources().getColor
						(R.color.general_back_blue));
		// Posted so it runs after layout, when the tab's width and window position are known.
		// view_locationX is set to location[0] before moveViewLineBlue reads it as the start, so
		// start and end are equal and the underline is placed without visible movement.
		tv_videoPlayer_introduction.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				tv_videoPlayer_introduction.getLocationInWindow(location);
				// -1 is MATCH_PARENT, so the underline gets the introduction tab's width and the
				// parent's height.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tv_videoPlayer_introduction.getWidth(),-1);
				view_locationX = location[0];
				moveViewLineBlue(view_locationX);
				view_line_blue.setLayoutParams(lp);
			}
		});
	}

	// 注册界面单击、双击切换全屏、播放暂停等监听；视频播放完成后播放下一集(最后一集播放完成后停留在最后一集)
	private void forViewRegisterListener() {
		rl_videoView.setOnClickListener(this);

		// Returning false on the first lift lets the normal click reach onClick, which toggles the
		// controls; returning true on the second lift consumes it, so a double tap switches screen
		// size instead.
		rl_videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					if (isDoubleClick) {
						isDoubleClick = false;
						switchShow();
						return true;
					} else {
						isDoubleClick = true;

						// Each first tap starts a new Timer whose task runs on that timer's own
						// thread after 300 ms.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								isDoubleClick = false;
							}
						}, 300);
					}
				}
				return false;
			}
		});
		ib_videoPlayer_xuanji.setOnClickListener(this);

		ll_playerStartOrPause.setOnClickListener(this);
		ll_fullscreen.setOnClickListener(this);
		// 设置文件准备就绪的监听
		vv_videoView.setOnPreparedListener(this);
		// 设置视频加载错误时候的监听
		vv_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Shows the player's what and extra error codes in the message.
				Toast.makeText(VideoPlayerActivity.this,
						"视频加载失败:" + what + "," + extra, Toast.LENGTH_SHORT)
						.show();
				return true;
			}
		});

		vv_videoView.setOnCompletionListener(new videViewCompletionListener());

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 滑动的时候调用
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags are applied, and only below seekIndex, the buffered position.
				// For example, with a 600000 ms video buffered to 300000, dragging to 400000 moves
				// the thumb but does not seek.
				if (fromUser) {
					if (progress < seekIndex) {
						vv_videoView.seekTo(progress);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Resetting the counter keeps the auto-hide timer from hiding the controls while
				// the user drags.
				utilHideTime = 0;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Keeps the play/pause icon in step with the player's own state changes.
		vv_videoView.setPlayPauseListener(new VideoView.PlayPauseListener() {

			@Override
			public void onPlay() {
				iv_playerPause.setImageResource(R.drawable.video_pause);
			}

			@Override
			public void onPause() {
				iv_playerPause.setImageResource(R.drawable.video_plays);
			}
		});
		ll_videoPlayer_introduction.setOnClickListener(this);
		ll_videoPlayer_Anthology.setOnClickListener(this);
		ll_videoPlayer_comment.setOnClickListener(this);

		viewpage.setOnPageChangeListener(new myOnPageChangeListener());

		ll_xuanji.setOnClickListener(this);

		btn_videoPlayer_collect.setOnClickListener(this);
		btn_videoPlayer_share.setOnClickListener(this);
		btn_videoPlayer_Commit.setOnClickListener(this);

	}

	/**
	 * Created on the main thread, so worker threads and timer tasks send message codes here to
	 * change views. Each code is handled by its own case.
	 */
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Drawable drawable = null;
			switch (msg.what) {
			// Sent by the auto-hide timer in onPrepared once the idle counter reaches 10; hides
			// the controls, top bar, back button and collect panel.
			case 144:
				ll_videoPlayer_util.setVisibility(View.GONE);
				ib_frame_common_top_leftButton.setVisibility(View.GONE);
				playerUtilState = false;
				ll_videoPlayer_top.setVisibility(View.GONE);
				ll_videoPlayer_collect_kuang.setVisibility(View.GONE);
				break;
			// Sent after loadData and after a successful favourite toggle; shows the collected or
			// uncollected style from isfavorite and closes the loading dialog opened in onCreate.
			case 102:
				if (isfavorite) {
					btn_videoPlayer_collect
							.setTextColor(getResources().getColor(
									R.color.general_back_blue));
					drawable = getResources().getDrawable(
							R.drawable.video_list_collects);
				} else {
					btn_videoPlayer_collect.setTextColor(getResources()
							.getColor(R.color.white));
					drawable = getResources().getDrawable(
							R.drawable.video_list_collect);
				}
				// setCompoundDrawables draws with the drawable's own bounds, so they are set from
				// its intrinsic minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btn_videoPlayer_collect.setCompoundDrawables(drawable, null,
						null, null);

				loadingActivity.cancelDialog();
				break;
			// msg.obj is the StringBuffer filled with error text by SquareNetwork in the collect
			// click.
			case 103:
				Toast.makeText(VideoPlayerActivity.this,
						"收藏失败:" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 111:
				
				// The pid is joined with '&', which adds it as a further query parameter only when
				// videoUrl already has a query part.
				Uri uri = Uri.parse(videoUrl + "&pid=" + pid);
				Log.i("Application", "uri:" + videoUrl + "&pid=" + pid);
				vv_videoView.setVideoURI(uri);
				// 开始播放
				vv_videoView.start();
				// title was set to the episode's title by changeVideo; index 2 shows as section 3.
				// The cast of list.get(1) below relies on initContent adding the episode page
				// second.
				tv_videoPlayer_name.setText("第" + (currentDrama + 1) + "节：" + title);
				((XuanJiAdapter) mlv_videoPlayer_xuanji.getAdapter())
						.notifyDataSetChanged();
				// 更改 在 选集中当前播放集数
				((VideoPlayerAnthologyFragment) list.get(1))
						.setCurrent(currentDrama);
				break;
			}

		}

	};

	/**
	 * Portrait height of the video view from onCreate, passed again when leaving full screen.
	 */
	private int vv_height;
	/**
	 * Set by changeVideo to the current episode's low_url and combined with pid in case 111.
	 */
	private String videoUrl;

	/**
	 * Written on worker threads by loadData and the collect click, read on the main thread in case
	 * 102.
	 */
	private boolean isfavorite = false;
	/**
	 * Set by changeVideo's worker thread; case 111 is sent only when it is non-null.
	 */
	private String pid;
	// 控制组件自动隐藏计时器
	private Timer hideTimer;
	// 进入页面前系统的自动旋转设置
	private int savedRotation = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the social SSO handler registered for this request code, if there is
		// one.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	};

	// 得到数据。
	private void loadData() {
		// An empty token is sent when no member info is held; the result always triggers case 102,
		// which also closes the loading dialog.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String tokenid = FrameUtilClass.publicMemberInfo == null ? ""
						: FrameUtilClass.publicMemberInfo.getTokenid();
				isfavorite = MicroClassVideoListNetwork.getcourseinfo(tokenid,
						mcId);
				hand.sendEmptyMessage(102);
			}
		}).start();

	}

	// 初始化内容
	private void initContent() {

		// 介绍
		list = new ArrayList<Fragment>();
		// Page order is fixed: 0 introduction, 1 episodes, 2 comments. onClick's setCurrentItem
		// calls, onPageSelected's index mapping and the cast in case 111 all depend on it.
		VideoPlayerIntroductionFragment vpf = new VideoPlayerIntroductionFragment();
		vpf.setId(mcId);
		list.add(vpf);
		// 选集
		VideoPlayerAnthologyFragment v = new VideoPlayerAnthologyFragment();
		v.setId(mcId);
		v.setLecturer(lecturer);
		list.add(v);
		// 评论
		VideoPlayerCommentFragment vcf = new VideoPlayerCommentFragment();
		vcf.setId(mcId);
		vcf.setTitle(title);
		list.add(vcf);

		// The pager takes its fragments from list through fragmentPagerAdapter.
		viewpage.setAdapter(new fragmentPagerAdapter(getSupportFragmentManager()));
	}

	// 初始化视图
	private void initView() {
		rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView);
		viewpage = (ViewPager) findViewById(R.id.viewpager);
		ll_videoPlayer_util = (LinearLayout) findViewById(R.id.ll_videoPlayer_util);
		ll_videoPlayer_top = (LinearLayout) findViewById(R.id.ll_videoPlayer_top);
		ll_videoPlayer_xuanji_kuang = (LinearLayout) findViewById(R.id.ll_videoPlayer_xuanji_kuang);
		mlv_videoPlayer_xuanji = (MyListView) findViewById(R.id.mlv_videoPlayer_xuanji);
		ib_videoPlayer_xuanji = (ImageButton) findViewById(R.id.ib_videoPlayer_xuanji);

		// 控制键区域组件
		iv_playerPause = (ImageView) findViewById(R.id.iv_playerPause);
		ll_playerStartOrPause = (LinearLayout) findViewById(R.id.ll_playerStartOrPause);

		iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
		ll_fullscreen = (LinearLayout) findViewById(R.id.ll_fullscreen);
		vv_videoView = (VideoView) findViewById(R.id.vv_videoView);

		progressBar = (ProgressBar) findViewById(R.id.pb_VideoView);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		tv_has_played = (TextView) findViewById(R.id.tv_has_played);
		view_line_blue = (View) findViewById(R.id.view_line_blue);

		ll_videoPlayer_introduction = (LinearLayout) findViewById(R.id.ll_videoPlayer_introduction);
		ll_videoPlayer_Anthology = (LinearLayout) findViewById(R.id.ll_videoPlayer_Anthology);
		ll_videoPlayer_comment = (LinearLayout) findViewById(R.id.ll_videoPlayer_comment);
		tv_videoPlayer_introduction = (TextView) findViewById(R.id.tv_videoPlayer_introduction);
		tv_videoPlayer_Anthology = (TextView) findViewById(R.id.tv_videoPlayer_Anthology);
		tv_videoPlayer_comment = (TextView) findViewById(R.id.tv_videoPlayer_comment);
		tv_videoPlayer_name = (TextView) findViewById(R.id.tv_videoPlayer_name);

		tv_gengxinduoshao = (TextView) findViewById(R.id.tv_gengxinduoshao);

		ib_frame_common_top_leftButton = (ImageView) findViewById(R.id.ib_frame_common_top_leftButton);

		ll_xuanji = (LinearLayout) findViewById(R.id.ll_xuanji);

		ll_videoPlayer_collect_kuang = (LinearLayout) findViewById(R.id.ll_videoPlayer_collect_kuang);

		btn_videoPlayer_collect = (DrawableCenterButton) findViewById(R.id.btn_videoPlayer_collect);
		btn_videoPlayer_share = (DrawableCenterButton) findViewById(R.id.btn_videoPlayer_share);
		btn_videoPlayer_Commit = (DrawableCenterButton) findViewById(R.id.btn_videoPlayer_Commit);
	}

	// 接收跳转选例的值
	private void getFromActivityParams() {
		// "id" holds the course id and "vid" a video id; a missing extra leaves the field null.
		mcId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		lecturer = getIntent().getStringExtra("lecturer");
		thumb = getIntent().getStringExtra("thumb");
		// vid是视频的ID
		id = getIntent().getStringExtra("vid");
		isRecommend = getIntent().getBooleanExtra("isRecommend", false);
	}

	// 拦截全屏时back事件，变成小屏幕
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key pressed in full screen is consumed and only requests portrait; the layout
		// changes later in onConfigurationChanged.
		if (isFullScreen) {
			switchShow();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 移动标记需要移动到的位置
	private void moveViewLineBlue(final int end) {
		// Posted so the move runs after pending layout. The start is read from view_locationX
		// inside the runnable, so back-to-back calls chain from the last target; fillAfter keeps
		// the line at the end point after the 300 ms linear slide.
		view_line_blue.post(new Runnable() {
			@Override
			public void run() {
				int startIndex = view_locationX;
				view_locationX = end;
				final int endIndex = end;
				Log.i("Appliction", startIndex + ":" + endIndex);
				TranslateAnimation tm = new TranslateAnimation(startIndex,
						endIndex, 0f, 0f);
				tm.setDuration(300);
				tm.setFillAfter(true);
				tm.setInterpolator(VideoPlayerActivity.this,
						android.R.anim.linear_interpolator);
				view_line_blue.startAnimation(tm);
			}
		});
	}

	// 设置大小屏幕
	private void switchShow() {
		// Only requests the opposite orientation; the layout switch happens when the system
		// reports the change. After this call the orientation is fixed rather than the unspecified
		// value set in onCreate.
		setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	// 切换 页面 ，移动查询line_blue
	private void changeTextColor(int index) {
		// index is 1 to 3 (page position plus one); other values change nothing. The chosen tab
		// turns blue, the others black, and the underline moves to its window x.
		int[] locationArr = new int[2];
		switch (index) {
		case 1:
			tv_videoPlayer_introduction
					.setTextColor(getResources().getColor(
							R.color.general_back_blue));
			tv_videoPlayer_Anthology.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_comment.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_introduction.getLocationInWindow(locationArr);
			moveViewLineBlue(locationArr[0]);
			break;
		case 2:
			tv_videoPlayer_introduction.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_Anthology
					.setTextColor(getResources().getColor(
							R.color.general_back_blue));
			tv_videoPlayer_comment.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_Anthology.getLocationInWindow(locationArr);
			moveViewLineBlue(locationArr[0]);
			break;
		case 3:
			tv_videoPlayer_introduction.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_Anthology.setTextColor(getResources().getColor(
					R.color.general_black));
			tv_videoPlayer_comment
					.setTextColor(getResources().getColor(
							R.color.general_back_blue));
			tv_videoPlayer_comment.getLocationInWindow(locationArr);
			moveViewLineBlue(locationArr[0]);
			break;
		}

	}

	/**
	 * 开启下载线程
	 * 
	 * @param url
	 */
	public void startDownload(final String url) {
		// Downloads are started only on Wi-Fi. A worker thread sends a GET with redirects off,
		// takes the redirect target from the Location header and hands it to DownloadService along
		// with course id, video id, thumbnail and title; without a Location header the videoUrl
		// extra is null.
		final String videoUrl = url;
		if (!FrameUtilClass.isWifiActive(this)) {
			Toast.makeText(getApplicationContext(), "非wifi模式，禁止下载",
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					URL serverUrl = null;
					try {
						serverUrl = new URL(videoUrl);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) serverUrl.openConnection();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						conn.setRequestMethod("GET");
					} catch (ProtocolException e) {
						e.printStackTrace();
					}
					// 不自动跟随重定向，以便读取Location头
					conn.setInstanceFollowRedirects(false);
					conn.addRequestProperty("Accept-Charset", "UTF-8;");
					conn.addRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
					try {
						conn.connect();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String location = conn.getHeaderField("Location");
					Intent intent = new Intent();
					intent.setClass(VideoPlayerActivity.this,
							DownloadService.class);
					intent.putExtra("courseId", mcId);
					intent.putExtra("videoId", id);
					// 启动下载的标志
					intent.putExtra("flag", "startDownload");
					// 得到下载路径
					if (location != null) {
						// Only the last path segment is encoded: for a Location ending in
						// "/dir/name.mp4" the part up to and including the last slash is kept as
						// is, and non-ASCII characters in "name.mp4" become UTF-8 percent escapes.
						String filename = location.substring(location
								.lastIndexOf("/") + 1);
						String pathString = location.substring(0,
								location.lastIndexOf("/") + 1);
						// 这里对中文进行处理
						location = pathString
								+ Uri.encode(filename, "UTF-8");
					}
					intent.putExtra("videoUrl", location);
					intent.putExtra("imgUrl", thumb);
					intent.putExtra("courseTitle", title);
					startService(intent);
				}
			}).start();
		}
	}

	/**
	 * Dispatches on view id; the video area, tabs, panels and buttons were all registered in
	 * forViewRegisterListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击换屏，视频显示界面区域
		case R.id.rl_videoView:

			// 隐藏选集面板
			ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
			// 如果播放器控制组件已经显示就隐藏
			if (playerUtilState) {
				ll_videoPlayer_util.setVisibility(View.GONE);
				// 返回按钮的处理
				ib_frame_common_top_leftButton.setVisibility(View.GONE);
				ll_videoPlayer_top.setVisibility(View.GONE);
				ll_videoPlayer_collect_kuang.setVisibility(View.GONE);
			} else {
				// 如果没有显示就显示
				utilHideTime = 0;
				// 如果是全屏顶部显示
				if (isFullScreen) {
					ll_videoPlayer_top.setVisibility(View.VISIBLE);
				}
				ll_videoPlayer_util.setVisibility(View.VISIBLE);
				// 如果是半屏显示
				if (!isFullScreen) {
					ib_frame_common_top_leftButton.setVisibility(View.VISIBLE);
				}
			}
			// 改变播放器控制组件显示状态
			playerUtilState = !playerUtilState ? true : false;
			break;
		case R.id.ll_playerStartOrPause:
			if (vv_videoView.isPlaying()) {
				vv_state = false;
				vv_videoView.pause();
			} else {
				vv_state = true;
				vv_videoView.start();
			}

			break;
		case R.id.ll_xuanji:
			// The episode panel is closed by tapping the video area or by ib_xuanji_back_click.
			ll_videoPlayer_xuanji_kuang.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_fullscreen:
			switchShow();
			break;
		case R.id.ib_videoPlayer_xuanji:
			// 收缩菜单的显示
			if (ll_videoPlayer_collect_kuang.getVisibility() == View.GONE) {
				ll_videoPlayer_collect_kuang.setVisibility(View.VISIBLE);
			} else {
				ll_videoPlayer_collect_kuang.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_videoPlayer_collect:
			// Login state is checked first: NORMAL toggles the favourite on a worker thread,
			// FAILURE shows a network toast, and any other state opens LoginActivity.
			FrameUtilClass.getUserState(new UserStateCallback() {
				@Override
				public void userStateCallback(UserState us) {
					if (us == UserState.NORMAL) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								StringBuffer sb = new StringBuffer();
								// delFavorite reports success, so its negation is the new state;
								// addFavorite's result is the new state directly. Error text goes
								// into sb instead of being thrown.
								if (isfavorite) {
									// 取消收藏
									isfavorite = !SquareNetwork.delFavorite(
											FrameUtilClass.publicMemberInfo
													.getTokenid(), "2", mcId,
											sb);
								} else {
									isfavorite = SquareNetwork.addFavorite(
											FrameUtilClass.publicMemberInfo
													.getTokenid(), "2", mcId,
											title, sb);
								}
								// Any error text means case 103 shows a toast and the button is
								// not restyled; for example, a failed add leaves isfavorite false
								// and the button unchanged.
								if (sb.length() > 0) {
									Message msg = new Message();
									msg.obj = sb;
									msg.what = 103;
									hand.sendMessage(msg);
								} else
									hand.sendEmptyMessage(102);
							}
						}).start();
					} else if (us == UserState.FAILURE) {
						Toast.makeText(VideoPlayerActivity.this, "请求失败，请检查网络",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(VideoPlayerActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			break;
		case R.id.btn_videoPlayer_share:
			break;
		case R.id.btn_videoPlayer_Commit:
			// Opens the comment editor for the course only for a NORMAL user; the other states are
			// handled as in the collect button.
			FrameUtilClass.getUserState(new UserStateCallback() {
				@Override
				public void userStateCallback(UserState us) {
					if (us == UserState.NORMAL) {

						Intent intent = new Intent(VideoPlayerActivity.this,
								AddMicroClassCommentActivity.class);
						intent.putExtra("id", mcId);
						intent.putExtra("title", title);
						startActivity(intent);
					} else if (us == UserState.FAILURE) {
						Toast.makeText(VideoPlayerActivity.this, "请求失败，请检查网络",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(VideoPlayerActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			break;

		// 介绍 选集 评论 切换
		case R.id.ll_videoPlayer_introduction:
			// false jumps to the page without a scroll animation; onPageSelected then recolours
			// the tabs and moves the underline.
			viewpage.setCurrentItem(0, false);
			break;
		case R.id.ll_videoPlayer_Anthology:
			viewpage.setCurrentItem(1, false);
			break;
		case R.id.ll_videoPlayer_comment:
			viewpage.setCurrentItem(2, false);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("Application", "onConfigurationChanged()");
		// Resets the idle counter so the controls, made visible at the end, stay up for a full
		// auto-hide period.
		isFullScreen = !isFullScreen;
		utilHideTime = 0;
		// Full screen sets the window's fullscreen flag, shows the top bar and the episode entry,
		// hides the back button and passes -1, -1 to setVideoScale; half screen reverses these and
		// passes the saved 16:9 height.
		if (isFullScreen) {
			DensityUtil.getHeight(this);
			// 全屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ll_videoPlayer_top.setVisibility(View.VISIBLE);
			ib_frame_common_top_leftButton.setVisibility(View.GONE);
			ll_xuanji.setVisibility(View.VISIBLE);
			iv_fullscreen.setImageResource(R.drawable.video_narrowscreen);
			vv_videoView.setVideoScale(-1, -1);

		} else {
			// 回复屏幕
			ll_videoPlayer_top.setVisibility(View.GONE);
			ll_videoPlayer_collect_kuang.setVisibility(View.GONE);
			// 返回按钮的处理
			ib_frame_common_top_leftButton.setVisibility(View.VISIBLE);
			ll_xuanji.setVisibility(View.GONE);
			iv_fullscreen.setImageResource(R.drawable.video_fullscreen);

			vv_videoView.setVideoScale(-1, vv_height);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		ll_videoPlayer_util.setVisibility(View.VISIBLE);
		super.onConfigurationChanged(newConfig);
	}

	// 视频准备就绪时
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Duration is in milliseconds and becomes the seek bar's maximum; for example 754000 ms
		// gives 754 s, shown as 12:34.
		int i = vv_videoView.getDuration();
		seekBar.setMax(i);
		i /= 1000;
		int minute = i / 60;
		int second = i % 60;
		tv_duration.setText(String.format("%02d:%02d", minute, second));
		// 开始刷新播放进度
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);

		mp.start();
		// 设置监听
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Converts buffered percent to the seek bar's millisecond scale: max 600000 at 25%
				// gives 150000, which also becomes the seek limit.
				int per = seekBar.getMax() * percent / 100;
				seekIndex = per;
				// 它的当前媒体播放进度的缓冲位置。
				seekBar.setSecondaryProgress(per);
			}
		});
		// 隐藏显示
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		hideTimer = new Timer();
		// Ticks every second on the timer's thread starting at once; counting from 0, the tenth
		// tick after a reset finds 10 and sends case 144, about ten seconds later.
		hideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (utilHideTime >= 10) {
					utilHideTime = 0;
					hand.sendEmptyMessage(144);
				} else {
					utilHideTime++;
				}
			}
		}, 0, 1000);
		// Hides the spinner that changeVideo showed while the next episode loaded.
		progressBar.setVisibility(View.GONE);
		// 加入播放记录
		VideoPlayRecordListModel vp = new VideoPlayRecordListModel();
		vp.setId(mcId);
		vp.setDuration(listMVL.get(currentDrama).getDuration());
		vp.setHigh_url(listMVL.get(currentDrama).getHigh_url());
		vp.setLecturer(lecturer);
		vp.setLow_url(listMVL.get(currentDrama).getLow_url());
		vp.setSection(listMVL.get(currentDrama).getSection());
		vp.setStandard_url(listMVL.get(currentDrama).getStandard_url());
		vp.setThumb(listMVL.get(currentDrama).getThumb());
		vp.setTitle(listMVL.get(currentDrama).getTitle());

		VideoPlayRecordDBHelper.getVideoPlayRecordDBHelper(this).insert(vp);
	}

	/**
	 * Message code for the progress loop in myHandler.
	 */
	private static final int PROGRESS_CHANGED = 0x8c;

	/**
	 * Each PROGRESS_CHANGED message updates the seek bar and elapsed time, then posts itself again
	 * after 1000 ms; onPrepared starts the loop.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Position is in milliseconds; 83500 becomes 83 s and shows as 01:23.
				int i = vv_videoView.getCurrentPosition();
				seekBar.setProgress(i);

				i /= 1000;
				int minute = i / 60;
				int second = i % 60;
				tv_has_played
						.setText(String.format("%02d:%02d", minute, second));

				sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Advances to the next episode unless the last one finished; with 5 episodes, finishing index
	 * 4 leaves playback stopped on it.
	 */
	class videViewCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (currentDrama < listMVL.size() - 1) {
				currentDrama += 1;
				changeVideo();
			}
		}
	}

	// ViewPager 适配器
	class fragmentPagerAdapter extends FragmentPagerAdapter {

		public fragmentPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		/**
		 * Returns the fragments built once in initContent, in their fixed order.
		 */
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Maps the 0-based selected page to changeTextColor's 1-based index.
	 */
	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			changeTextColor(position + 1);
		}
	}

	// 选集面板的返回按钮，关闭选集面板
	public void ib_xuanji_back_click(View v) {
		ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Saves the system auto-rotation setting, defaulting to 0 when absent, before onResume
		// turns it on; onStop writes this value back.
		savedRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Auto-rotation is turned on system-wide while this screen is visible and restored to its
		 // previous value in onStop, so the sensor can drive full-screen switching here.
		 Settings.System.putInt(getContentResolver(),  Settings.System.ACCELEROMETER_ROTATION , 1);
		 Log.i("Application", "onResume()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		 // Restores the auto-rotation value saved in onStart, then pauses playback if it is
		 // running.
		 Settings.System.putInt(getContentResolver(),  Settings.System.ACCELEROMETER_ROTATION , savedRotation);
		// 如果正在播放，就暂停
		if (vv_videoView != null && vv_videoView.isPlaying()) {
			vv_videoView.pause();
		}
		 
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-hide timer so it no longer sends case 144 after the activity is gone.
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Requires listMVL to be set and currentDrama to be a valid index. The URL, id and title are
	 * updated on the main thread; the pid lookup runs on a worker, and if it returns null no
	 * message is sent and the spinner stays visible.
	 */
	private void changeVideo() {
		progressBar.setVisibility(View.VISIBLE);
		videoUrl = listMVL.get(currentDrama).getLow_url();
		id = listMVL.get(currentDrama).getId();
		title = listMVL.get(currentDrama).getTitle();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String tokenid = "";
				if (FrameUtilClass.publicMemberInfo != null) {
					// Left empty when no member info is held.
					tokenid = FrameUtilClass.publicMemberInfo.tokenid;
				}
				pid = MicroClassVideoListNetwork.getPid(tokenid, id);
				if (pid != null) {
					hand.sendEmptyMessage(111);
				}
			}
		}).start();
	}

	/**
	 * Null until initXuanJiMLV supplies the episode list; the adapter treats null as zero rows.
	 */
	public List<MicroClassVideoListModel> listMVL = null;

	/**
	 * Chooses the starting episode and starts it. With isRecommend the list item whose id equals
	 * the "vid" extra is used; otherwise the item whose section matches the stored play record for
	 * mcId; with no match the first episode plays.
	 */
	public void initXuanJiMLV(List<MicroClassVideoListModel> listMVL) {
		this.listMVL = listMVL;
		currentDrama = 0;

		// 如果是视频推荐过来的，播放推荐的那一集
		if (isRecommend) {
			// 得到要播放的集数
			for (int i = 0; i < this.listMVL.size(); i++) {
				if (listMVL.get(i).getId().equals(id)) {
					currentDrama = i;
					break;
				}
			}
		} else {
			// 查询数据。
			VideoPlayRecordDBHelper pd = VideoPlayRecordDBHelper.getVideoPlayRecordDBHelper(this);
			VideoPlayRecordListModel vp = pd.getRecord(mcId);
			if (vp != null) {
				for (int i = 0; i < this.listMVL.size(); i++) {
					if (listMVL.get(i).getSection().equals(vp.getSection())) {
						currentDrama = i;
						break;
					}
				}
			}
		}
		
		changeVideo();
		// The count label shows the list size; for 12 items it reads section 12.
		tv_gengxinduoshao.setText("更新至第" + this.listMVL.size() + "节");
		mlv_videoPlayer_xuanji.setAdapter(new XuanJiAdapter());
		// 设置 选集点击事件
		mlv_videoPlayer_xuanji.setOnItemClickListener(new XuanjiOnItemClick());
	}

	// 供其他页面调用，切换到指定集数播放
	public void changeVideo(int cur) {
		// No range check is made here; the caller must pass an index inside listMVL.
		currentDrama = cur;
		changeVideo();
	}

	/**
	 * The clicked row's position is used as the episode index, matching XuanJiAdapter's one row
	 * per list item.
	 */
	class XuanjiOnItemClick implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// 得到视频的Url
			currentDrama = position;
			changeVideo();
		}
	}

	/**
	 * One row per episode, numbered from 1; case 111 calls notifyDataSetChanged so the highlight
	 * follows currentDrama.
	 */
	class XuanJiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMVL == null ? 0 : listMVL.size();
		}

		@Override
		public Object getItem(int position) {
			return listMVL.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(VideoPlayerActivity.this);
			tv.setPadding(10, 10, 10, 10);
			tv.setSingleLine();
			tv.setTextSize(DensityUtil.px2dip(VideoPlayerActivity.this, 16));
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setText("第" + (position + 1) + "节："
					+ listMVL.get(position).getTitle());
			// Only the row for the episode now playing gets the blue background.
			if (currentDrama == position) {
				tv.setBackgroundColor(getResources().getColor(R.color.general_back_blue));
			} else {
				tv.setBackgroundColor(getResources().getColor(R.color.transparency));
			}
			return tv;
		}
	}

}
