/*
 * Shows one partner school: a header image and two tabs, introduction and news, backed by a
 * ViewPager with one fragment each. School id, name, country name and image URL come from the
 * intent, and the id is handed to both fragments. A blue underline sits under the selected tab's
 * label. It takes its width from the introduction label once that label is laid out.
 * moveViewLineBlue slides it between tab x positions and keeps the current position in
 * view_locationX. Tab taps set the pager page, and page changes recolor the labels and move the
 * line.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.fragment.CooperationSchoolIntroductionFragment;
import com.dalletec.app.fragment.CooperationSchoolNewDynamicFragment;
import com.dalletec.app.model.CooperationSchoolDetailModel;
import com.dalletec.app.network.CooperationSchoolNetwork;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作院校的详情
 */
public class CooperationSchoolDetailActivity extends BaseActivity implements View.OnClickListener {

	private WebImageView wiv_cSchoolDetailImage; // 获取合作院校的详情界面的照片
	private String schoolid; // 合作院校的id
	private String schoolName; // 合作院校的名
	private String schoolCountryname;// 合作院校的国名
	private String imgUrl; // 图片路径
	private CooperationSchoolDetailModel csdm; // 定义一个实体

	private ViewPager viewpage; // 关于介绍还有动态利用滚动条数据填充
	private List<Fragment> list; // 利用集合获取fragment的显示类
	/**
	 * Current x offset of the blue line; moveViewLineBlue animates from this value to the new one
	 * and then stores the new one, so it has to match where the line was last left.
	 */
	private int view_locationX = 0; // 设置view开始的位置

	// 设置底部滑动的按钮的id
	private LinearLayout ll_cooperationSchool_introduction; // 底部的关于介绍
	private LinearLayout ll_cooperationSchool_NewsDynamic; // 底部的新闻公告
	private TextView tv_cooperationSchool_introduction; // 关于介绍底部的文字
	private TextView tv_cooperationSchool_NewsDynamic; // 新闻公告底部的文字
	private View view_line_blue; // 底部的蓝色线


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_school_detail);
		schoolid = getIntent().getStringExtra("schoolid");
		schoolName = getIntent().getStringExtra("schoolName");
		schoolCountryname = getIntent().getStringExtra("schoolCountryname");
		// imgUrl has to be read before initViewId, which loads the header image from it.
		imgUrl = getIntent().getStringExtra("imgUrl");
		setActivityTitle(schoolCountryname + schoolName);
		
		//初始化view的ID
		initViewId();
		
		//设置view的监听事件
		initViewListener();
		// The introduction tab starts selected, matching pager page 0.
		tv_cooperationSchool_introduction.setTextColor(getResources().getColor(R.color.general_back_blue));
		// 当前view显示后
		tv_cooperationSchool_introduction.post(new Runnable() {
			@Override
			public void run() {
				// 获取控件在屏幕上的绝对坐标 将坐标放在一个数组中 0 x坐标 1 y坐标
				int[] location = new int[2];
				// Runs after layout, so the label's window position and width are real values; the
				// line gets the label's width and full height.
				tv_cooperationSchool_introduction.getLocationInWindow(location);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						tv_cooperationSchool_introduction.getWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
				// Setting view_locationX first makes moveViewLineBlue animate from x to the same
				// x, so the line appears under the first tab with no visible slide.
				view_locationX = location[0];
				moveViewLineBlue(view_locationX);
				view_line_blue.setLayoutParams(params);
			}
		});
		initFragment();// 开始加载fragment
	}

	/**
	 * 初始化view的监听事件
	 */
	private void initViewListener() {
		// Has to run after initViewId, since it uses the views found there.
		viewpage.setOnPageChangeListener(new myOnPageChangeListener());// 设置监听，用于设置关于介绍还有新闻公告在换页的时候用颜色区分
		ll_cooperationSchool_introduction.setOnClickListener(this);
		ll_cooperationSchool_NewsDynamic.setOnClickListener(this);
	}

	/**
	 * 初始化view的id
	 */
	private void initViewId() {
		ll_cooperationSchool_introduction = (LinearLayout) findViewById(R.id.ll_cooperationSchool_introduction);
		ll_cooperationSchool_NewsDynamic = (LinearLayout) findViewById(R.id.ll_cooperationSchool_NewsDynamic);
		tv_cooperationSchool_introduction = (TextView) findViewById(R.id.tv_cooperationSchool_introduction);
		tv_cooperationSchool_NewsDynamic = (TextView) findViewById(R.id.tv_cooperationSchool_NewsDynamic);
		view_line_blue = (View) findViewById(R.id.view_line_blue);
		viewpage = (ViewPager) findViewById(R.id.viewpager);
		
		//图片
		wiv_cSchoolDetailImage = (WebImageView) findViewById(R.id.wiv_cSchoolDetailImage);
		wiv_cSchoolDetailImage.setImageWithURL(this, imgUrl, R.mipmap.noimg_370);
	}

	/**
	 * 开始加载fragment
	 */
	private void initFragment() {

		list = new ArrayList<Fragment>();// 利用集合进行fragment的装载
		CooperationSchoolIntroductionFragment csif = new CooperationSchoolIntroductionFragment();
		csif.setSchoolid(schoolid);
		csif.setImgUrl(imgUrl);
		list.add(csif);

		CooperationSchoolNewDynamicFragment csndf = new CooperationSchoolNewDynamicFragment();
		csndf.setSchoolid(schoolid);
		list.add(csndf);

		// 设置viewpage展现的内容，由FragmentPagerAdater这个类来完成
		viewpage.setAdapter(new fragmentPagerAdapter(getSupportFragmentManager()));
		
	}

	/**
	 * 碎片页签适配器，用来设置viewpage的内容
	 */
	class fragmentPagerAdapter extends FragmentPagerAdapter {

		public fragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 设置viewpage的内容
		 */
		@Override
		public Fragment getItem(int position) {
			return CooperationSchoolDetailActivity.this.list.get(position);
		}

		/**
		 * 返回viewpage的页数
		 */
		@Override
		public int getCount() {
			return CooperationSchoolDetailActivity.this.list.size();
		}

	}

	/**
	 * viewpage滚动变化监听
	 */
	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Pages count from 0 and tabs from 1: page 0 maps to tab 1 (introduction) and page 1
			// to tab 2 (news).
			changeTextColor(arg0 + 1);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/**
	 * 切换底部文字的颜色,并且获取控件到屏幕的绝对位置，根据控件的横坐标动态设置蓝色线条的移动
	 * 
	 * @param tabIndex
	 *            当前页
	 */
	private void changeTextColor(int tabIndex) {
		int[] location = new int[2];
		// A tabIndex other than 1 or 2 leaves the colors and the line unchanged.
		switch (tabIndex) {
		case 1:
			tv_cooperationSchool_introduction.setTextColor(getResources().getColor(R.color.general_back_blue));
			tv_cooperationSchool_NewsDynamic.setTextColor(getResources().getColor(R.color.general_black));
			tv_cooperationSchool_introduction.getLocationInWindow(location);
			moveViewLineBlue(location[0]);
			break;
		case 2:
			tv_cooperationSchool_introduction.setTextColor(getResources().getColor(R.color.general_black));
			tv_cooperationSchool_NewsDynamic.setTextColor(getResources().getColor(R.color.general_back_blue));
			tv_cooperationSchool_NewsDynamic.getLocationInWindow(location);
			moveViewLineBlue(location[0]);
			break;
		}
	}

	/**
	 * 根据切换的位置将蓝色的线条进行移动
	 */
	private void moveViewLineBlue(final int end) {
		// view当前显示
		view_line_blue.post(new Runnable() {
			@Override
			public void run() {
				int start = view_locationX;
				// Updated before the animation starts, so a second tab change within the 300 ms
				// starts from the stored target.
				view_locationX = end;
				// 进行动态效果
				Log.i("Appliction", "" + start + ":" + end);
				// Window x values are used as pixel deltas from the line's laid-out position. For
				// example, going from a label at x=40 to one at x=400 slides 40→400 over 300 ms,
				// and setFillAfter keeps the line at 400 afterwards.
				TranslateAnimation animation = new TranslateAnimation(start, end, 0f, 0f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				animation.setInterpolator(CooperationSchoolDetailActivity.this, android.R.anim.linear_interpolator);
				view_line_blue.startAnimation(animation);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		loadData(1);
	}
	
	/**
	 * 加载数据
	 */
	private void loadData( int type) {
		// Fetches the school details on a worker thread and signals message 102; csdm is shared
		// with the handler, which reads it on the main thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final StringBuffer sb = new StringBuffer();
				csdm = CooperationSchoolNetwork.getInfo(schoolid, sb);
				hand.sendEmptyMessage(102);
			}
		});
		t.start();
	}

	/**
	 * 利用handler进行对传过来的what进行更新界面
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 102) {
				if (csdm != null) {
					wiv_cSchoolDetailImage.setImageWithURL(CooperationSchoolDetailActivity.this,csdm.getImg(), R.mipmap.noimg_370);

				}
			}
		}

	};

	/**
	 * 设置底部点击事件,用来切换fragment
	 */
	@Override
	public void onClick(View v) {
		// Only the page is set here; the onPageSelected callback that follows a page change does
		// the recoloring and moves the line.
		switch (v.getId()) {
		case R.id.ll_cooperationSchool_introduction:
			viewpage.setCurrentItem(0); // 切换到第一个fragment
			break;
		case R.id.ll_cooperationSchool_NewsDynamic:
			viewpage.setCurrentItem(1); // 切换到第二个fragment
			break;
		default:
			break;
		}
	}

	@Override
	public void rightButton_click(View view) {

	}
}
