/*
 * Shows recommended schools split by category, with a horizontal category strip on top and a
 * ViewPager below holding one CooperationSchoolListFragment per category. loadData fetches the
 * categories on a worker thread, prepends an "all" entry and posts message 102. The handler then
 * builds the strip adapter and the pager together. Strip index and page index match one to one, so
 * a tapped category selects its page and a swiped page highlights its category.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.HorizontalListViewTextViewAdapter;
import com.dalletec.app.fragment.CooperationSchoolListFragment;
import com.dalletec.app.model.City;
import com.dalletec.app.network.CooperationSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作院校
 */
public class CooperationSchoolActivity extends BaseActivity {

	private HorizontalListView hlv_plamreading_typeList; // 分类的list
	private HorizontalListViewTextViewAdapter htapter; // 分类的adapter
	private List<City> listType; // 定义一个集合获取分类的数据
	/**
	 * Holds one fragment per entry of listType in the same order, so fragment i lists the schools
	 * of category i.
	 */
	private List<CooperationSchoolListFragment> listFragment; // 定义一个集合用于fragment集合的获取

	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_school_list);
		setActivityTitle("推荐院校");
		findViewId();
		registerListener();
		loadData();
	}

	/**
	 * 找控件id
	 */
	private void findViewId() {
		hlv_plamreading_typeList = (HorizontalListView) findViewById(R.id.hlv_plamreading_typeList);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * 注册监听事件
	 */
	private void registerListener() {
		hlv_plamreading_typeList.setOnItemClickListener(new COnItemClickListener());
		// Both listeners are registered before any data arrives; they have nothing to act on until
		// the handler has set the adapters.
		viewpager.addOnPageChangeListener(new COnPageChangeListener());
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				final StringBuffer sb = new StringBuffer();
				// sb collects error text from the request; when it is not empty the handler shows
				// that text instead of building the views.
				listType = CooperationSchoolNetwork.getTypeList(sb);
				// 在集合中插入全部的数据占位置
				City city = new City();
				city.setId("0");
				city.setName("全部");
				// Inserting at index 0 shifts every fetched category up by one, so page 0 is the
				// "all" page with type id "0" and fetched category k lands on page k+1.
				listType.add(0, city);
				sendMessage(102, sb);
			}
		});
		t.start();
	}

	private void initViewPager() {
		listFragment = new ArrayList<CooperationSchoolListFragment>();
		for (int i = 0; i < listType.size(); i++) {
			Bundle bundle = new Bundle();
			// Each fragment learns its category only through the "typeid" argument.
			bundle.putString("typeid", listType.get(i).getId());
			CooperationSchoolListFragment listfragment = new CooperationSchoolListFragment();
			listfragment.setArguments(bundle);
			listFragment.add(listfragment);
		}

		FragmentPagerAdapter fpa = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return listFragment.size();
			}

			/**
			 * 根据position获取fragment对象
			 */
			@Override
			public Fragment getItem(int position) {
				return listFragment.get(position);
			} 
		};
		viewpager.setAdapter(fpa);

	}

	/**
	 * 初始化handler
	 */
	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:// 推荐院校list
					// The strip adapter and the pager are created in the same branch, so htapter
					// is already set when the page listener first fires.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						htapter = new HorizontalListViewTextViewAdapter(CooperationSchoolActivity.this, listType);
						hlv_plamreading_typeList.setAdapter(htapter);
						// 初始化viewpager
						initViewPager();
					} else {
						showToast(msg.obj.toString());
					}
					break;
				}
			}

		};
	}

	@Override
	public void rightButton_click(View view) {

	}

	/**
	 * 定义滑动监听事件，viewpager换页时同步分类列表的选中项
	 */
	class COnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 页面选中后回调此方法
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 滑动viewpagerlistview也会跟着滑动
			htapter.notifyDataSetChanged(arg0);
		}

		/**
		 * 页面滑动状态改变后回调此方法
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * 页面滑动中回调此方法
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/**
	 * 定义listview的点击事件，设置viewpager的滚动效果
	 */
	class COnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * 点击分类后切换到对应的页面
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passing false switches pages without the slide animation.
			viewpager.setCurrentItem(position, false);
		}
	}
}
