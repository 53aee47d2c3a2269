/*
 * WebView subclass that serves as both ends of the bridge. Its clients report prompts,
 * plugin-protocol URLs and load events to it through the WePage methods. onIntercept asks the
 * optional NativeJsInterceptor whether an http(s) origin may use native features, and onPlugin
 * offers a permitted message to the registered plugins. onPageStatusChanged forwards load events
 * to the PageStatusListener. Plugins answer the page through sendMsgToJs, which calls the page's
 * notifyCallback function.
 */
package com.webank.mbank.web.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 它的职责是:
 * <ul>
 *     <li>统一处理JS中发起的请求。</li>
 *     <li>对来自webView的消息进行权限判定</li>
 *     <li>把产生的页面相关的事件,放到listeners中</li>
 * </ul>
 */
public class WeBridgeWebView extends WeWebView implements WeBridge
        , WePage
{

    private NativeJsInterceptor interceptor;
    private PageStatusListener pageStatusListener;
    /**
     * 包含一组监听页面状态变化的插件。用于整体接收页面的状态变化。
     */
    private List<NativeJSPlugin> plugins = new ArrayList<>();

    public WeBridgeWebView(Context context) {
        super(context);
    }

    public WeBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeWebViewClient(WeWebViewClient weWebViewClient) {
        this.mWeWebViewClient= weWebViewClient;
        setWebViewClient(mWeWebViewClient);
    }

    public void setWeWebChromeClient(WeWebChromeClient weWebChromeClient) {
        // Keeps the client in the inherited field as well as installing it, because
        // setFileChoseListener and onFileChooseFinish reach it through that field.
        this.mWeWebChromeClient = weWebChromeClient;
        setWebChromeClient(mWeWebChromeClient);
    }

    public void setNativeJsInterceptor(NativeJsInterceptor interceptor) {
        this.interceptor=interceptor;
    }


    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener=listener;
    }

    @Override
    public void registerPlugin(NativeJSPlugin plugin) {
        if(plugin!=null && !plugins.contains(plugin)){
            plugins.add(plugin);
        }
    }

    @Override
    public View view() {
        return this;
    }

    /**
     * 调用JS回调函数notifyCallback.(这里假定约定了前端JS通道的回调方法为'notifyCallback')
     * @param msg 发送给JS的消息
     */
    @Override
    public void sendMsgToJs(String msg) {
        // msg is spliced in as raw script, so it must be a valid JavaScript expression; the JSON
        // text built by NativeJsActionPlugin becomes an object literal, for example
        // notifyCallback({"action":"x"}).
        loadUrl("javascript:notifyCallback(" + msg + ")");
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 判断是否允许拦截这个请求。
     *
     * @param origin  请求的源，由WebChromeClient捕获
     * @param message 请求的消息，由WebChromeClient捕获
     * @return 是否允许拦截这个请求
     */
    @Override
    public boolean onIntercept(String origin, String message) {
        // Only http and https origins are checked; any other scheme, or a missing interceptor,
        // returns false, so the request is not treated as a bridge call.
        if ((origin.startsWith("https://") || origin.startsWith("http://")) && interceptor != null) {
            return interceptor.isPermit(origin, message);
        }
        return false;
    }

    /**
     * 这是WebView主动向native发的消息.通知界面插件，做相应处理.
     *
     * @param message 消息Json
     */
    @Override
    public boolean onPlugin(String message) {

        if (plugins.size() > 0) {
            //从最后注册的插件开始分发，先处理者可终止后续分发
            for(int i=plugins.size()-1;i>=0 ;i--) {
                // Null entries are skipped, and the first plugin that returns true ends the
                // dispatch; false from this method means no plugin claimed the message.
                if (null != plugins.get(i) && plugins.get(i).getMessageFromJS(message)) {
                    WeBridgeLogger.d("WeBridgeWebView",
                            "Plugin " + plugins.get(i).getClass().getSimpleName() + " has process this action.");
                    return true;
                }
            }
        }
        return false;
    }

    public void setFileChoseListener(OpenFileListener listener) {
        if (mWeWebChromeClient != null) {
            mWeWebChromeClient.setOpenFileListener(listener);
        }
    }

    public void onFileChooseFinish(Uri result) {
        // Needs a chrome client set through setWeWebChromeClient, whereas setFileChoseListener
        // quietly does nothing when none is set.
        mWeWebChromeClient.onFileChooseFinish(result);
    }

    @Override
    public void onPageStatusChanged(PageStatus status) {
        // Branches on the PageStatus type code, and any other value is a clamped progress
        // percentage. The listener is called without a null check, so it must be set before the
        // first page event.
        if(status.type == PageStatus.STATUS_START){
            pageStatusListener.onPageStart(status.url);
        }else if(status.type == PageStatus.STATUS_FINISH){
            pageStatusListener.onPageFinish(status.url);
        }else if(status.type == PageStatus.STATUS_ERROR){
            pageStatusListener.onReceivedError(status.errorCode,status.errorDescription,status.url);
        }else {
            pageStatusListener.onProcessChanged(status.type);
        }
    }
}
