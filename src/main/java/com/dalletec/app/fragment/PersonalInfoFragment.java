/*
 * Shows one user's personal description in a Fragment. The text stored by setInfo is applied
 * whenever the TextView exists, so it may be called before or after the view is built.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletec.app.R;

/**
 * 个人资料页的“资料”：个人说明
 */
public class PersonalInfoFragment extends Fragment {
	private View rootView;
	private TextView tv_personalinfo_info;
	private String info;

	/**
	 * 设置个人说明，界面已建好时立即显示
	 */
	public void setInfo(String info) {
		this.info = info;
		if (tv_personalinfo_info != null) {
			tv_personalinfo_info.setText(info);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_personalinfo, container, false);
			tv_personalinfo_info = (TextView) rootView.findViewById(R.id.tv_personalinfo_info);
			tv_personalinfo_info.setText(info);
		}
		// A reused view may still belong to its old parent, and Android will not add a view that
		// already has one, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
