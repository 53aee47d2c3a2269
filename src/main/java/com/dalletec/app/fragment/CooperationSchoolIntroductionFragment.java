/*
 * Shows a partner school's introduction page in a WebView. The URL is UrlManager.schoolurl
 * followed by the school id given through setSchoolid. The view is built once and kept in
 * rootView; later onCreateView calls return the same view after detaching it from any old parent.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletec.app.R;
import com.dalletec.app.util.UrlManager;

/**
 * 类名：CooperationSchoolIntroductionFragment 功能：合作院校的关于介绍（学校介绍网页）
 */
public class CooperationSchoolIntroductionFragment extends Fragment {

	private View rootView;
	/**
	 * Must be set before the first onCreateView, because that is the only time the URL is built
	 * and loaded.
	 */
	private String schoolid; // 学校id
	private String imgUrl; // 学校图片

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The WebView is built and loaded only once; a repeat call skips this block, so the page
		// is not reloaded and a later school id change has no effect.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cooperation_school_introduction, container, false);
			WebView wv = (WebView) rootView.findViewById(R.id.wv_cooperation_school_introduction);
			wv.getSettings().setJavaScriptEnabled(true);
			// 链接在本页面打开
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL in this WebView and returning true keeps navigation inside
					// the fragment instead of handing links to another app.
					view.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(UrlManager.schoolurl + schoolid);
		}
		// A view can have only one parent, so the cached view is removed from its old container
		// before being returned for re-attachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
