/*
 * Decides from a request's URL whether the page may use native features. file: URLs always pass.
 * Any other URL passes only when its host exactly equals an entry added to the whitelist.
 */
package com.webank.mbank.web.webview;

import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于拦截回调到WebBridge控制的WebView上的请求，拦截器包括是否允许使用native能力的控制。
 */
public class WeBridgeInterceptor implements NativeJsInterceptor {

	private List<String> whiteList = new ArrayList<>();

	/**
	 * 添加白名单中的域名
	 * @param host 白名单中的域名。
	 */
	public void addWhiteList(String host) {

		// Null and empty hosts are dropped, so the list never holds null and a URL without a host
		// cannot match.
		if(TextUtils.isEmpty(host)) {return;}
		if(!whiteList.contains(host)) {
			whiteList.add(host);
		}
	}

	@Override
	public boolean isPermit(String url, String message) {
		WeBridgeLogger.d("WeBridgeInterceptor","promptOnJsPrompt origin: " + url);
		URI origin = URI.create(url);
		origin.getHost();
		WeBridgeLogger.d("WeBridgeInterceptor", origin.getScheme());
		WeBridgeLogger.d("WeBridgeInterceptor",origin.getHost());
		if(!"file".equalsIgnoreCase(origin.getScheme()) && !whiteList.contains(origin.getHost())) {
			WeBridgeLogger.w("WeBridgeInterceptor","host " + url + " not in white list");
			return false;
		}
		return true;
	}
}
