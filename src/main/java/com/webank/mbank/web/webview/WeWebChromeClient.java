/*
 * Chrome client that routes two page-to-native paths through a WePage. A JS prompt whose origin
 * the page permits is handed to the plugins and confirmed, so no prompt dialog appears; other
 * prompts get the default handling. File-chooser requests, in the single-Uri and the Uri-array
 * forms, store their callback and ask the OpenFileListener to pick a file. The host later passes
 * the chosen Uri to onFileChooseFinish, which answers the stored callback once. Load progress is
 * forwarded as a PageStatus.
 */
package com.webank.mbank.web.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WeWebChromeClient extends WebChromeClient {
    private WePage page;
    private ValueCallback<Uri> fileUriCallback; //文件上传通道回传的回调函数
    private ValueCallback<Uri[]> fileUrisCallback;//文件上传通道回传的回调函数(安卓5+)

    private OpenFileListener openFileListener;

    public WeWebChromeClient(WePage page) {
        this.page = page;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String origin, String message, String url, JsPromptResult jsPromptResult) {
        WeBridgeLogger.d("WeWebChromeClient", "onJsPrompt url:" + origin + ",message=" + message);
        boolean isDisposeResult = false;
        if (page.onIntercept(origin, message)) { //判定是否允许这个请求使用native能力
            page.onPlugin(message);
            // Confirmed whatever onPlugin returned: the permission check alone decides that the
            // bridge owns this prompt.
            jsPromptResult.confirm();
            isDisposeResult = true;
        }

        if (!isDisposeResult) {
            isDisposeResult = super.onJsPrompt(webView, origin, message, url, jsPromptResult);
        }
        return isDisposeResult;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Reuses the shared loading status, whose type becomes the clamped percentage, for example
        // 40.
        page.onPageStatusChanged(PageStatus.ing(webView.getUrl(), i));
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (null != consoleMessage.message()) {
            WeBridgeLogger.d("WeWebChromeClient",
                    String.format("Console: %s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
        }
        return super.onConsoleMessage(consoleMessage);
    }

    ////////////////////////Open File Callback/////////////////////////////////////
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // A new request replaces any pending single-Uri callback without answering it; with no
        // listener set, the callback simply waits for onFileChooseFinish.
        this.fileUriCallback = uploadFile;
        invokeOpenFileListener(null);
    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType) {
        this.fileUriCallback = uploadFile;
        invokeOpenFileListener(parseAcceptTypes(acceptType));
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        this.fileUriCallback = uploadFile;
        invokeOpenFileListener(parseAcceptTypes(acceptType));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
        this.fileUrisCallback = uploadFile;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // A missing type list, or one whose first entry is empty, counts as no filter, so the
        // listener gets null.
        if (acceptTypes == null || acceptTypes.length == 0 || TextUtils.isEmpty(acceptTypes[0])) {
            acceptTypes = null;
        }
        invokeOpenFileListener(acceptTypes);
        // Returning true tells the WebView that the app owns this request, so onFileChooseFinish
        // must eventually be called, with null on cancel, for the page to get an answer.
        return true;
    }

    private String[] parseAcceptTypes(String acceptType) {
        return TextUtils.isEmpty(acceptType) ? null : acceptType.split(",");
    }

    protected void setOpenFileListener(OpenFileListener openFileListener) {
        this.openFileListener = openFileListener;
    }

    private void invokeOpenFileListener(String[] acceptTypes) {
        if (openFileListener != null) {
            openFileListener.onOpenFile(acceptTypes);
        }
    }

    protected void onFileChooseFinish(Uri result) {
        Log.d("WeWebChromeClient", "onFileChooseFinish: " + result);
        // The array callback takes precedence when both are pending. A null result is passed on as
        // null, while a Uri is wrapped in a one-element array. Each callback is cleared after use
        // so it is answered only once, and with none pending the call does nothing.
        if (fileUrisCallback != null) {
            fileUrisCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            fileUrisCallback = null;
        } else if (fileUriCallback != null) {
            fileUriCallback.onReceiveValue(result);
            fileUriCallback = null;
        }
    }
}
