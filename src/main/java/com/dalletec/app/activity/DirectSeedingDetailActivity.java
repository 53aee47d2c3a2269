/*
 * Shows the details of one live course, chosen by the "courseId" extra. loadData fetches the
 * course on a worker thread and posts numbered messages to the main-thread handler. Message 102
 * fills the views and sets the action button from the buy and live status, and 103 or 104 shows or
 * hides the course material frame. A Timer counts leftTime down once per second through messages
 * 105 and 106. Signing up, either through the payment screen or a free order (message 107),
 * reloads the data, and so does swipe-to-refresh.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.LiveCourseModel;
import com.dalletec.app.network.DirectSeedingNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.CustomSwipeToRefresh;
import com.dalletec.app.widget.PullUpToLoadMore;
import com.dalletec.app.widget.RoundAngleImageView;
import com.dalletec.app.widget.VpScrollView;
import com.dalletec.app.widget.WebImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播传课 详情
 */
public class DirectSeedingDetailActivity extends BaseActivity {

	private Button btn_seeding_next;
	private String courseId;
	private TextView tv_seeding_name;
	private TextView tv_seeding_price;
	private TextView tv_seeding_playdate;
	private TextView tv_seeding_studentNum;
	private RoundAngleImageView riv_courseDetail_teacherImage;
	private TextView tv_courseDetail_teacherName;
	private TextView tv_courseDetail_teacherDesc;
	private TextView tv_seeding_desc;
	private WebImageView wiv_liveDetail_image;
	private File file;

	@Override
	public void rightButton_click(View v) {
	}

	private TextView img_courseDetail_gotop;
	public CustomSwipeToRefresh swipeLayout;
	private LiveCourseModel liveCourseModel;
	/**
	 * Seconds left before the broadcast starts, as counted here: taken from the server on each
	 * load, then lowered by one on each timer tick.
	 */
	private long leftTime;
	/**
	 * Null whenever no countdown is running; the handler checks for null so that a reload never
	 * starts a second timer.
	 */
	private Timer timerCount;
	private String materialId;
	private String materialName;
	private PullUpToLoadMore ptlm;
	private WebView pdfView;
	private String materialurl;
	private VpScrollView vpScrollView;
	private FrameLayout fl_video_pdf;
	private TextView tv_tishi_pdf;
	private final String BASE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + File.separator;
	/**
	 * Set once a material URL has been built, and handed to the player in startLive.
	 */
	private boolean haveMaterial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seeding_detail);
		setActivityTitle("直播详情");
		courseId = getIntent().getStringExtra("courseId");
		findViewId();
		registerListener();
		// The dialog is shown only before the first load; message 102 cancels it, and later
		// refreshes rely on the swipe spinner instead.
		loadingActivity.showDialog(this);
		loadData();
	}

	private void findViewId() {
		btn_seeding_next = (Button) findViewById(R.id.btn_seeding_next);
		tv_seeding_name = (TextView) findViewById(R.id.tv_seeding_name);
		tv_seeding_price = (TextView) findViewById(R.id.tv_seeding_price);
		tv_seeding_playdate = (TextView) findViewById(R.id.tv_seeding_playdate);
		tv_seeding_studentNum = (TextView) findViewById(R.id.tv_seeding_studentNum);
		riv_courseDetail_teacherImage = (RoundAngleImageView) findViewById(R.id.riv_courseDetail_teacherImage);
		tv_courseDetail_teacherName = (TextView) findViewById(R.id.tv_courseDetail_teacherName);
		tv_courseDetail_teacherDesc = (TextView) findViewById(R.id.tv_courseDetail_teacherDesc);
		tv_seeding_desc = (TextView) findViewById(R.id.tv_seeding_desc);
		wiv_liveDetail_image = (WebImageView) findViewById(R.id.wiv_liveDetail_image);
		img_courseDetail_gotop = (TextView) findViewById(R.id.img_courseDetail_gotop);
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_containera);
		ptlm = (PullUpToLoadMore) findViewById(R.id.ptlm);
		pdfView = (WebView) findViewById(R.id.wv_courseDetail_pdf);
		vpScrollView = (VpScrollView) findViewById(R.id.vpscrollview2);
		fl_video_pdf = (FrameLayout) findViewById(R.id.fl_video_pdf);
		tv_tishi_pdf = (TextView) findViewById(R.id.tv_tishi_pdf);

	}

	private void registerListener() {
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		swipeLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		OnClick2 click = new OnClick2();
		img_courseDetail_gotop.setOnClickListener(click);

	}

	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Collects any error text from the network call; the handler treats an empty
				// buffer as success.
				StringBuffer sb = new StringBuffer();
				liveCourseModel = DirectSeedingNetwork.getLiveCourse(courseId,
						getSchoolToken(), sb);
				// Sent before 103 or 104 from the same thread, so the handler has filled the views
				// before it updates the material frame.
				sendMessage(102, sb);
				// Material exists only when the course loaded and has a material object; its URL
				// is built from the course id, material id and school token.
				if (liveCourseModel != null && null != liveCourseModel.getMaterial()) {
					materialId = liveCourseModel.getMaterial().getId();
					materialurl = NetSchoolUrlmanager.getMaterial(courseId,
							materialId, getSchoolToken());
					Log.i("materialurl", materialurl);
					haveMaterial = true;
					hand.sendEmptyMessage(103);
				} else {
					hand.sendEmptyMessage(104);
				}
			}
		}).start();
	}

	@Override
	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					loadingActivity.cancelDialog();
					if (swipeLayout != null) {
						swipeLayout.setRefreshing(false);
					}
					// An empty error buffer means success; otherwise its text is shown as a toast
					// and the views keep their old values.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						if (liveCourseModel != null) {
							tv_seeding_name.setText(liveCourseModel.getTitle());
							wiv_liveDetail_image
									.setImageWithURL(
											DirectSeedingDetailActivity.this,
											liveCourseModel.getLargePicture());
							tv_seeding_playdate.setText("开播时间："
									+ FrameUtilClass.getDateSort(liveCourseModel
											.getStartTime()));
							// A price that parses to zero or less shows as free. For example
							// "0.00" gives 0 and shows 免费, while "99" gives 99.0 and shows ￥99.0.
							double price = FrameUtilClass.parseDouble(liveCourseModel
									.getPrice());
							tv_seeding_price
									.setText(price > 0 ? "￥" + price : "免费");
							tv_seeding_studentNum.setText("已报名"
									+ liveCourseModel.getStudentNum() + "/"
									+ liveCourseModel.getMaxStudentNum());
							tv_seeding_desc.setText(liveCourseModel.getAbout());
							riv_courseDetail_teacherImage
									.setImageWithURL(
											DirectSeedingDetailActivity.this,
											liveCourseModel
													.getLiveProviderAvatar());
							tv_courseDetail_teacherName
									.setText(liveCourseModel
											.getLiveProviderNickname());
							tv_courseDetail_teacherDesc
									.setText(liveCourseModel
											.getLiveProviderAbout());
							// Only the first character of the buy status is used: '0' not signed
							// up, '1' signed up, '2' sign-up closed. An empty status leaves the
							// button unchanged.
							if (liveCourseModel.getBuyStatus().length() > 0) {
								char buyStatus = liveCourseModel
										.getBuyStatus().charAt(0);
								switch (buyStatus) {
								case '0':
									btn_seeding_next.setText("立即报名");
									btn_seeding_next.setOnClickListener(new OnClick0());
									btn_seeding_next.setEnabled(true);
									break;
								case '1':
									btn_seeding_next.setText("等待开播");
									btn_seeding_next.setOnClickListener(new OnClick1());
									btn_seeding_next.setEnabled(false);
									// For a signed-up user the live status overrides the waiting
									// state: "1" shows the broadcast as ended, and "3" enables
									// entry and opens the player at once.
									if ("1".equals(liveCourseModel
											.getLiveStatus())) {
										btn_seeding_next.setEnabled(false);
										btn_seeding_next.setText("直播结束");
									} else if ("3".equals(liveCourseModel
											.getLiveStatus())) {
										btn_seeding_next.setEnabled(true);
										btn_seeding_next.setText("立即进入");
										if (timerCount != null) {
											timerCount.cancel();
											timerCount = null;
										}
										startLive();
									} else {
										// Any other live status counts down if time remains. A
										// timer that is already running keeps going from this
										// fresh server value, because leftTime is simply
										// reassigned.
										leftTime = FrameUtilClass.parseLong(liveCourseModel
												.getLeftTime());
										if (leftTime > 0) {
											if (timerCount == null) {
												startTimeCount();
											}
										} else {
											if (timerCount != null) {
												timerCount.cancel();
												timerCount = null;
											}
											btn_seeding_next.setEnabled(true);
											btn_seeding_next.setText("立即进入");
										}
									}
									break;
								case '2':
									btn_seeding_next.setText("报名结束");
									btn_seeding_next
											.setOnClickListener(new OnClick2());
									btn_seeding_next.setEnabled(false);
									break;
								}
							}
						}
					} else {
						showToast(msg.obj.toString());
					}
					break;
				// Only sent when the model loaded. A buy status of exactly "0" hides the material
				// and prompts the user to sign up; any other status loads the material into
				// pdfView.
				case 103:
					if (liveCourseModel.getBuyStatus().equals("0")) {
						fl_video_pdf.setVisibility(View.GONE);
						tv_tishi_pdf.setText("请报名后观看PDF课件");
					} else {
						fl_video_pdf.setVisibility(View.VISIBLE);
						showPdf();

					}

					break;
				case 104:
					fl_video_pdf.setVisibility(View.GONE);
					break;
				// Countdown reached zero: the timer is stopped and cleared so a later load can
				// start a new one, and the button allows entry.
				case 105:
					timerCount.cancel();
					timerCount = null;
					btn_seeding_next.setEnabled(true);
					btn_seeding_next.setText("立即进入");
					break;
				case 106:
					btn_seeding_next.setText("距离开播还有  "
							+ FrameUtilClass.sToh(leftTime));
					break;
				// Result of a free sign-up. On success the material frame is shown and the course
				// reloads, so the button moves to its signed-up state.
				case 107:
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						showToast("报名成功");
						fl_video_pdf.setVisibility(View.VISIBLE);
						loadData();
					} else {
						showToast(msg.obj.toString());
					}
					break;
				}
			}

		};
	}

	/**
	 * Runs at once, then every 1000 ms, lowering leftTime before checking it. For example, from 3
	 * the ticks give 2 and 1 (message 106 updates the label), then 0 (message 105 ends the
	 * countdown).
	 */
	private void startTimeCount() {
		timerCount = new Timer();
		timerCount.schedule(new TimerTask() {
			@Override
			public void run() {
				// 倒计时
				leftTime--;
				if (leftTime <= 0) {
					hand.sendEmptyMessage(105);
				} else {
					hand.sendEmptyMessage(106);
				}
			}
		}, 0, 1000);

	}

	/**
	 * Sign-up button. It does nothing when isStartBingDing returns true. A course with a positive
	 * price opens the payment screen with request code 111; a free course creates an order in the
	 * background and reports back through message 107.
	 */
	class OnClick0 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (isStartBingDing()) {
				return;
			}
			if (FrameUtilClass.parseDouble(liveCourseModel.getPrice()) > 0) {
				startActivityForResult(new Intent(
						DirectSeedingDetailActivity.this, PayCourseActivity.class)
						.putExtra("name", liveCourseModel.getTitle())
						.putExtra("price", liveCourseModel.getPrice())
						.putExtra("youxiaoqi", "0").putExtra("courseId", courseId)
						.putExtra("thumb", liveCourseModel.getMiddlePicture()),
						111);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb = new StringBuffer();
						DirectSeedingNetwork.liveCreateOrder(getSchoolToken(),
								"course", courseId, sb);
						sendMessage(107, sb);
					}
				}).start();
			}
		}
	}

	/**
	 * arg1 is the result code here; only a result of 111 reloads the course, so its new buy status
	 * shows.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg1) {
		case 111:
			loadData();
			break;
		}
	}

	/**
	 * 进入直播
	 */
	private void startLive() {
		// Passes the player everything it needs to join the live room and show material;
		// materialurl is null when the course has no material.
		startActivity(new Intent(this, 
				NELivePlayerActivity.class)
				.putExtra("title", liveCourseModel.getTitle())
				.putExtra("liveId", liveCourseModel.getLiveId())
				.putExtra("courseId", courseId)
				.putExtra("hxChatRoom", liveCourseModel.getHxChatRoom())
				.putExtra("haveMaterial", haveMaterial)
				.putExtra("materialurl", materialurl)
				.putExtra("liveStatus", liveCourseModel.getLiveStatus())
				);
	}

	class OnClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startLive();
		}
	}

	/**
	 * Default clients keep the material's links inside this WebView, and JavaScript is enabled for
	 * the page that renders it.
	 */
	private void showPdf() {
		pdfView.getSettings().setJavaScriptEnabled(true);
		pdfView.setWebChromeClient(new WebChromeClient());
		pdfView.setWebViewClient(new WebViewClient());
		pdfView.loadUrl(materialurl);
	}

	/**
	 * Only the go-to-top view has a case here; when used as the closed sign-up button's listener
	 * it does nothing, and that button is disabled anyway.
	 */
	class OnClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_courseDetail_gotop:
				ptlm.scrollToTop();
				break;
			}
		}
	}
}
