/*
 * Shows three collection lists (Rizhi, Weike, Zhangyue) as pages of a ViewPager, with a tappable
 * header and underline for each. Tapping a header moves the pager. The pager's listener then moves
 * the underline, sets currentTab and sets type. The delete icon calls togglePanel, which shows or
 * hides the edit bar of the fragment for currentTab through that fragment's static fields.
 * onCreate must run findViews before setupPager: the page listener uses the underline views, and
 * onClick uses the pager.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.ixtabex.adapter.FragmentListPagerAdapter;
import com.ixtabex.util.MyApplication;
import com.ixtabex.views.RizhiCollectionFragment;
import com.ixtabex.views.WeikeCollectionFragment;
import com.ixtabex.views.ZhangyueCollectionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Zhangyue_mycollectionActivity extends
		FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	ImageView backButton;
	private ImageView deleteIcon;
	TextView zhangyueLine;
	TextView rizhiLine;
	TextView weikeLine;
	int pageIndex = 0;
	RelativeLayout rizhiLayout;
	RelativeLayout weikeLayout;
	RelativeLayout zhangyueLayout;
	ViewPager viewPager;
	private String type = "2";
	/**
	 * One flag shared by all three tabs. togglePanel flips it and applies the new value to
	 * whichever tab is current, so after a tab switch it holds the last toggle, not the state of
	 * the visible tab's bar.
	 */
	public boolean panelVisible = false;
	/**
	 * Index of the page togglePanel acts on: 0 is the Rizhi list, 1 Weike, 2 Zhangyue, the order
	 * in which setupPager adds the fragments.
	 */
	int currentTab = 0;

	
	/**
	 * Reaches each fragment through its static editBar and adapter fields, then calls
	 * notifyDataSetChanged so the list redraws in the new edit state. A logged-out user is sent to
	 * LoginActivity instead, and panelVisible stays unchanged.
	 */
	private void togglePanel() {
		if(MyApplication.getInstance().isLogin){
			switch (currentTab) {
			case 0:
				if (panelVisible) {
					panelVisible = false;
					RizhiCollectionFragment.editBar.setVisibility(View.GONE);

				} else {
					panelVisible = true;
					RizhiCollectionFragment.editBar.setVisibility(View.VISIBLE);
				}
				RizhiCollectionFragment.adapter.notifyDataSetChanged();
				break;
			case 1:
				if (panelVisible) {
					panelVisible = false;
					WeikeCollectionFragment.editBar.setVisibility(View.GONE);

				} else {
					panelVisible = true;
					WeikeCollectionFragment.editBar.setVisibility(View.VISIBLE);
				}
				WeikeCollectionFragment.adapter.notifyDataSetChanged();
				break;
			case 2:
				if (panelVisible) {
					panelVisible = false;
					ZhangyueCollectionFragment.editBar.setVisibility(View.GONE);

				} else {
					panelVisible = true;
					ZhangyueCollectionFragment.editBar.setVisibility(View.VISIBLE);
				}
				ZhangyueCollectionFragment.adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}else{
			Intent i = new Intent(this,LoginActivity.class);
			startActivity(i);
		}
	}


	/**
	 * setupPager registers an anonymous listener with the pager, not this activity, so the pager
	 * never calls these empty callbacks.
	 */
	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * The order of insertion fixes the page index of each fragment, which currentTab and the
	 * header clicks rely on.
	 */
	private ArrayList fragments;

	public void setupPager() {
		viewPager = (ViewPager) findViewById(R.id.zhangyue_mycollection);
		fragments = new ArrayList();

		View rizhi = getLayoutInflater().inflate(R.layout.fragment_rizhi, null);
		
		RizhiCollectionFragment rizhiFragment = new RizhiCollectionFragment();
		WeikeCollectionFragment wk = new WeikeCollectionFragment();
		ZhangyueCollectionFragment zy = new ZhangyueCollectionFragment();
		fragments.add(rizhiFragment);
		fragments.add(wk);
		fragments.add(zy);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// The listener is attached after this call, so this first selection does not run
		// onPageSelected; the starting underline state comes from the layout.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

				// Moves the underline to the selected tab and sets type per page: page 0 gives
				// "1", page 1 gives "2", page 2 gives "0". currentTab follows the selected page,
				// so a swipe also moves it to the visible tab.
				currentTab = arg0;
				switch (arg0) {
				case 0:
					rizhiLine.setVisibility(View.VISIBLE);
					weikeLine.setVisibility(View.INVISIBLE);
					zhangyueLine.setVisibility(View.INVISIBLE);
					type = "1";
					break;
				case 1:
					rizhiLine.setVisibility(View.INVISIBLE);
					weikeLine.setVisibility(View.VISIBLE);
					zhangyueLine.setVisibility(View.INVISIBLE);
					type = "2";
					break;
				case 2:
					rizhiLine.setVisibility(View.INVISIBLE);
					weikeLine.setVisibility(View.INVISIBLE);
					zhangyueLine.setVisibility(View.VISIBLE);
					type = "0";
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void findViews() {
		backButton = (ImageView) findViewById(R.id.iv_mycollection_back);
		rizhiLine = (TextView) findViewById(R.id.tv_zhangyue_mycollection_rizhi_line);
		weikeLine = (TextView) findViewById(R.id.tv_zhangyue_mycollection_weike_line);
		zhangyueLine = (TextView) findViewById(R.id.tv_zhangyue_mycollection_zhangyue_line);

		rizhiLayout = (RelativeLayout) findViewById(R.id.lin_zhangyue_mycollection_rizhi);
		weikeLayout = (RelativeLayout) findViewById(R.id.lin_zhangyue_mycollection_weike);
		zhangyueLayout = (RelativeLayout) findViewById(R.id.lin_zhangyue_mycollection_zhangyue);

		rizhiLayout.setOnClickListener(this);
		weikeLayout.setOnClickListener(this);
		zhangyueLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Header taps set currentTab directly and move the pager; when the page actually changes,
		// the pager listener also updates the underline and type.
		switch (v.getId()) {
		case R.id.iv_mycollection_back:
			finish();
			break;
		case R.id.deleteIv:
			this.togglePanel();
			break;
		case R.id.lin_zhangyue_mycollection_rizhi:
			currentTab = 0;
			viewPager.setCurrentItem(0);
			break;
		case R.id.lin_zhangyue_mycollection_weike:
			currentTab = 1;
			viewPager.setCurrentItem(1);
			break;
		case R.id.lin_zhangyue_mycollection_zhangyue:
			currentTab = 2;
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhangyue_mycollection);
		// The delete icon is wired here rather than in findViews; its clicks reach togglePanel
		// through onClick.
		deleteIcon = (ImageView) findViewById(R.id.deleteIv);
		deleteIcon.setOnClickListener(this);
		findViews();
		setupPager();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each onPause is paired with an onResume call so the Umeng analytics SDK can time the
		// session on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
