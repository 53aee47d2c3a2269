/*
 * Shows a video's introduction page in a WebView with JavaScript on. setId must run before the
 * first onCreateView, because the address is built only once, when the view is first inflated:
 * UrlManager.videoIntroductionUrl followed by the id. A null id is appended as the text null.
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

/** 视频播放介绍界面：课程介绍网页 */
public class VideoPlayerIntroductionFragment extends Fragment {
	private View rootView;
	private String id;// 视频id

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_video_player_introduction, container, false);
			WebView wv = (WebView) rootView.findViewById(R.id.wv_videoPlayer_introduction);
			wv.getSettings().setJavaScriptEnabled(true);
			// 链接在本页面打开
			wv.setWebViewClient(new WebViewClient() {
				// Loading the link here and returning true keeps clicked links inside this
				// WebView.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(UrlManager.videoIntroductionUrl + id);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
