/*
 * Both constructors run init, which turns on JavaScript and DOM storage and installs a view client
 * and a chrome client built around this view, so subclasses supply the WePage methods that receive
 * page events. Debugging, long-press blocking and a user-agent suffix are opt-in calls made after
 * construction.
 */
package com.webank.mbank.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 基于X5的WebView：打开JS与DOM存储，并把页面事件交给自己作为{@link WePage}处理。
 */
public abstract class WeWebView extends WebView implements WePage {

    protected WeWebViewClient mWeWebViewClient;
    protected WeWebChromeClient mWeWebChromeClient;

    public WeWebView(Context context) {
        super(context);
        init();
    }

    public WeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWeWebViewClient = new WeWebViewClient(this);
        setWebViewClient(mWeWebViewClient);
        mWeWebChromeClient = new WeWebChromeClient(this);
        setWebChromeClient(mWeWebChromeClient);
    }

    /**
     * 打开网页调试(系统内核);X5内核需在页面中打开。
     */
    public void openDebug() {
        setWebContentsDebuggingEnabled(true);
    }

    /**
     * 屏蔽长按(长按菜单、选择文字)。
     */
    public void disableLongClick() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so neither the context menu nor text
                // selection starts.
                return true;
            }
        });
    }

    /**
     * 在User Agent后追加标识。
     */
    public void setUserAgentTail(String tail) {
        WebSettings settings = getSettings();
        // Appends to the current string, so calling with "App/1" twice leaves two copies of the
        // tail.
        settings.setUserAgentString(settings.getUserAgentString() + " " + tail);
    }
}
