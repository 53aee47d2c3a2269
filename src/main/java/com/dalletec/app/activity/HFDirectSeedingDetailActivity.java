/*
 * Shows the detail page of one live course, whose id arrives as the "courseId" intent extra.
 * loadData fetches the course on a worker thread and hands the outcome to the main-thread Handler
 * as message codes: 102 fills the views, 103 or 104 shows or hides the PDF courseware, and 107
 * reports a free enrollment. The bottom button's listener is swapped by purchase status, either to
 * watch the stream in HFCoursePlayerActivity or to pay or enroll. Paying returns through
 * onActivityResult, and enrolling returns through 107; each success calls loadData again to
 * refresh the page.
 */
package com.dalletec.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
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
import com.dalletec.app.widget.MyWebView;
import com.dalletec.app.widget.PullUpToLoadMore;
import com.dalletec.app.widget.RoundAngleImageView;
import com.dalletec.app.widget.WebImageView;

import java.io.File;

public class HFDirectSeedingDetailActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_seeding_next;// 下一步购买¦看直播
	private TextView tv_seeding_name;// 课程题目
	private TextView tv_seeding_price;// 课程价格
	private TextView tv_seeding_playdate;// 开播时间
	private TextView tv_seeding_studentNum;// 报名人数
	private RoundAngleImageView riv_courseDetail_teacherImage;
	private TextView tv_courseDetail_teacherName;
	private TextView tv_courseDetail_teacherDesc;
	public CustomSwipeToRefresh swipeLayout;
	private TextView tv_seeding_desc;// 课程描述
	private WebImageView wiv_liveDetail_image;// 课程图片
	private PullUpToLoadMore ptlm;
	/**
	 * Written by the loading thread and read on the main thread by the handler and the click
	 * listeners, so it stays null until the first fetch finishes.
	 */
	private LiveCourseModel liveCourseModel;// 直播对象
	private String courseId;
	private FrameLayout fl_video_pdf;
	private MyWebView pdfView; // pdf课件
	private String materialId;
	private String materialurl; // pdf路径
	/**
	 * Set to true once a material is found and forwarded to the player together with materialurl.
	 */
	private boolean haveMaterial = false;
	private File file;
	private ProgressDialog progressDialog;
	private final String BASE_PATH=Environment.getExternalStorageDirectory().getPath() + File.separator;
	private TextView tv_tishi_pdf;
	@Override
	public void rightButton_click(View view) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_seeding_detail);
		setActivityTitle("直播详情");
		// Every request below uses this id, so a missing extra leaves it null for all of them.
		courseId = getIntent().getStringExtra("courseId");
		findViewId();
		registerListener();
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
		TextView img_courseDetail_gotop = (TextView) findViewById(R.id.img_courseDetail_gotop);
		img_courseDetail_gotop.setOnClickListener(this);
		wiv_liveDetail_image = (WebImageView) findViewById(R.id.wiv_liveDetail_image);
		ptlm = (PullUpToLoadMore) findViewById(R.id.ptlm);
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_containera);
		pdfView = (MyWebView) findViewById(R.id.wv_courseDetail_pdf);
		fl_video_pdf = (FrameLayout) findViewById(R.id.fl_video_pdf);
		tv_tishi_pdf = (TextView) findViewById(R.id.tv_tishi_pdf);
	
	}

	private void registerListener() {
		// The button starts as "watch" before any data arrives; startLive returns early while
		// liveCourseModel is still null.
		btn_seeding_next.setOnClickListener(new OnClick1());
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// Pull-to-refresh simply reruns the full fetch, and the refresh spinner is stopped in
			// case 102.
			public void onRefresh() {
				loadData();
			}
		});
		swipeLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call appends any error text to this buffer, and the handler reads an
				// empty buffer as success.
				StringBuffer sb = new StringBuffer();
				liveCourseModel = DirectSeedingNetwork.getLiveCourse(courseId,
						getSchoolToken(), sb);
				sendMessage(102, sb);
				// A course without a material posts 104 so the PDF frame gets hidden instead of
				// left in its layout default.
				if (liveCourseModel != null && liveCourseModel.getMaterial() != null) {
					materialId = liveCourseModel.getMaterial().getId();
					materialurl = NetSchoolUrlmanager.getMaterial(
							courseId, materialId, getSchoolToken());
					Log.i("materialurl", materialurl);
					haveMaterial = true;
					hand.sendEmptyMessage(103);
				} else {
					hand.sendEmptyMessage(104);
				}
			}
		}).start();
	}

	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Always re-enables the button and clears the loading dialog and the refresh
				// spinner first, so a failed fetch still ends the waiting state before the error
				// toast.
				case 102:
					btn_seeding_next.setEnabled(true);
					loadingActivity.cancelDialog();
					if (swipeLayout != null) {
						swipeLayout.setRefreshing(false);
					}
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						if (liveCourseModel != null) {
							tv_seeding_name.setText(liveCourseModel.getTitle());
							wiv_liveDetail_image
									.setImageWithURL(
											HFDirectSeedingDetailActivity.this,
											liveCourseModel.getLargePicture());
							tv_seeding_playdate.setText("开播时间："+
									FrameUtilClass.getDateSort(liveCourseModel
											.getStartTime()));
							// Non-positive or unparsable-as-positive prices show as free: "0.00"
							// parses to 0 and shows 免费, while "12.5" shows ￥12.5.
							double price = FrameUtilClass
									.parseDouble(liveCourseModel.getPrice());

							tv_seeding_price.setText(price > 0 ? "￥" + price
									: "免费");
							tv_seeding_studentNum.setText("已报名"
									+ liveCourseModel.getStudentNum());
							tv_seeding_desc
									.setText(liveCourseModel.getAbout());

							riv_courseDetail_teacherImage.setImageWithURL(
									HFDirectSeedingDetailActivity.this,
									liveCourseModel.getLiveProviderAvatar());
							tv_courseDetail_teacherName
									.setText(liveCourseModel
											.getLiveProviderNickname());
							tv_courseDetail_teacherDesc
									.setText(liveCourseModel
											.getLiveProviderAbout());
							// Status "1" means purchased and switches to watching; "0" keeps the
							// layout's button text but routes taps to OnClick0; any other value is
							// treated as a full room and disables the button.
							if ("1".equals(liveCourseModel.getBuyStatus())) {
								btn_seeding_next.setText("立即观看");
								btn_seeding_next.setOnClickListener(new OnClick1());
							} else if ("0"
									.equals(liveCourseModel.getBuyStatus())) {
								btn_seeding_next.setOnClickListener(new OnClick0());
							} else {
								btn_seeding_next.setText("直播房间人数已满，无法观看");
								btn_seeding_next.setEnabled(false);
							}

						}
					} else {
						showToast(msg.obj.toString());
					}
					break;
				case 103:
					// An unenrolled user sees only the hint text, and the web view is loaded only
					// when the status is not "0".
					if (liveCourseModel.getBuyStatus().equals("0")) {
						fl_video_pdf.setVisibility(View.GONE);
						tv_tishi_pdf.setText("请报名后观看PDF课件");
					} else {
						fl_video_pdf.setVisibility(View.VISIBLE);
						showPdf();
					}

					break;
				case 104:
					// material为null,课件为空
					fl_video_pdf.setVisibility(View.GONE);
					break;

				case 107:
					// A successful enrollment reloads the course so the new buy status swaps the
					// button to watching.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						showToast("报名成功");
						loadData();
					} else {
						showToast(msg.obj.toString());
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_courseDetail_gotop:
			ptlm.scrollToTop();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: the page reloads only when PayCourseActivity
		// finishes with result code 111, the same number used as its request code.
		switch (resultCode) {
		case 111:
			loadData();
			break;
		default:
			break;
		}
	}

	private void startLive() {
		// A local copy keeps one object for the null check and all the extras, even if a reload
		// replaces the field meanwhile.
		LiveCourseModel model = liveCourseModel;
		if (model == null) {
			return;
		}
		startActivity(new Intent(HFDirectSeedingDetailActivity.this,
				HFCoursePlayerActivity.class)
				.putExtra("title", model.getTitle())
				.putExtra("liveId", model.getLiveId())
				.putExtra("courseId", courseId)
				.putExtra("liveStatus", model.getLiveStatus())
				.putExtra("haveMaterial", haveMaterial)
				.putExtra("materialurl", materialurl));
	}

	// 显示pdf
	private void showPdf() {
		// JavaScript and DOM storage are turned on for the page at materialurl, which is built
		// from the course id, material id and school token.
		pdfView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		pdfView.getSettings().setJavaScriptEnabled(true); // 设置可以运行JS脚本
		pdfView.getSettings().setSupportZoom(true);
		pdfView.getSettings().setUseWideViewPort(true);// 页面适配
		pdfView.getSettings().setDomStorageEnabled(true);
		pdfView.getSettings().setAppCacheEnabled(true);
		pdfView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		pdfView.setWebViewClient(new WebViewClient());

		pdfView.loadUrl(materialurl);

	}

	// 判断按钮的不同逻辑
	class OnClick0 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
				// Nothing happens unless isStartBingDing() returns false.
				if (!isStartBingDing()) {
					// Paid courses go to the payment screen with request code 111, and free ones
					// are enrolled directly through liveCreateOrder.
					if (FrameUtilClass.parseDouble(liveCourseModel.getPrice()) > 0) {
						startActivityForResult(new Intent(
								HFDirectSeedingDetailActivity.this,
								PayCourseActivity.class)
								.putExtra("name",
										liveCourseModel.getTitle())
								.putExtra("price", liveCourseModel.getPrice())
								.putExtra("youxiaoqi", "0")
								.putExtra("courseId",
										courseId)
								.putExtra("thumb", liveCourseModel.getMiddlePicture()),111);
					}else{
						new Thread(new Runnable() {
							@Override
							public void run() {
								StringBuffer sb = new StringBuffer();
								DirectSeedingNetwork.liveCreateOrder(getSchoolToken(),
										"course", courseId, sb);
								// The outcome is routed to case 107, which shows a toast and
								// reloads on success.
								sendMessage(107, sb);
							}
						}).start();
					}
				}
			
		}
	}

	// 点击立即观看
	class OnClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startLive();
		}
	}

	class OnClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

}
