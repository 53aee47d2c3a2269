/*
 * Hosts a ViewPager with two tab buttons and a back button, and reports pause and resume to
 * MobclickAgent analytics. onCreate gives the tabs page indexes 0 and 1 and sets up the back
 * button. It then calls initPager, which fills the pager with a single HuancunFragment and starts
 * on page 0. Page changes go to a PageChangeListener bound to this activity.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalletec.app.R;
import com.ixtabex.adapter.FragmentPagerAdapter;
import com.ixtabex.views.HuancunFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class My_huancunActivity extends FragmentActivity{
	
	ViewPager viewPager;
	ArrayList fragments;
	Context context;
	LinearLayout tab1Layout;
	LinearLayout tab2Layout;
	int pageIndex=0;
	private ImageButton backButton;

	public  void initPager() {
		viewPager=(ViewPager)findViewById(R.id.myhuancun);
		fragments=new ArrayList();	
		LayoutInflater inflater=getLayoutInflater();
		inflater.inflate(R.layout.activity_content, null);
		HuancunFragment tab1=new HuancunFragment();
		fragments.add(tab1);
		// The adapter pages over the fragments list, which holds one entry at this point.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
	/**
	 * Finishes the activity; the View parameter lets it serve as a click handler.
	 */
	public void goBack(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_huancun);
		context=this;
		backButton=(ImageButton)findViewById(R.id.iv_back);
		tab1Layout=(LinearLayout)findViewById(R.id.fenye1);
		tab2Layout=(LinearLayout)findViewById(R.id.fenye2);
		
		tab1Layout.setOnClickListener(new PageTabClickListener(this,0));
		tab2Layout.setOnClickListener(new PageTabClickListener(this,1));
		backButton.setOnClickListener(new BackClickListener(this));
		
		initPager();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// These calls are paired with the activity's own onPause and onResume so the analytics
		// session follows the screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
