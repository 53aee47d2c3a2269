/*
 * Shows a two-tab cache screen. onCreate binds the back button and two tab views, gives each tab a
 * CacheTabClickListener with its index, and then calls initViewPager. initViewPager sets up a
 * ViewPager backed by TabPagerAdapter over a new fragment list, opens page 0 and reports page
 * changes to a CachePageChangeListener. Analytics pause and resume calls follow the activity
 * lifecycle.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalletec.app.R;
import com.ixtabex.adapter.TabPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Weike_huancunActivity extends android.support.v4.app.FragmentActivity {

	Context context;
	
	LinearLayout tabOne;	
	LinearLayout tabTwo;

	ViewPager viewPager;
	private ArrayList fragments;

	ImageButton backButton ;
	
	/**
	 * Starts at 0, matching the page that initViewPager opens.
	 */
	int currentTab = 0;
	
	public void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.myhuancun);
		// A new list on each call; nothing is added to it in this class before it reaches the
		// adapter.
		fragments = new ArrayList();
		
		getLayoutInflater().inflate(
				R.layout.activity_content, null);
		
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		
		viewPager.setOnPageChangeListener(new CachePageChangeListener(this));
	}
	
	public void goBack(View view) {
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_huancun);
		
		context = this;
		
		backButton = (ImageButton) findViewById(R.id.iv_back);
		
		
		tabOne = (LinearLayout) findViewById(R.id.fenye1);
		tabTwo = (LinearLayout) findViewById(R.id.fenye2);
		// The indices 0 and 1 match the pager positions.
		tabOne.setOnClickListener(new CacheTabClickListener(this, 0));
		tabTwo.setOnClickListener(new CacheTabClickListener(this, 1));
		
		
		// Runs last, after both tab listeners are attached.
		initViewPager();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Here super runs before the analytics call, the reverse of the order VideoPlayerActivity
		// uses.
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
