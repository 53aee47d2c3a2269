/*
 * Pager adapter whose pages are the fragments of the given list, in list order.
 */
package com.dalletec.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的碎片适配器，页面依次为list中的碎片
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the page's fragment is not already in the
		// FragmentManager, so the list order fixes each page.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
