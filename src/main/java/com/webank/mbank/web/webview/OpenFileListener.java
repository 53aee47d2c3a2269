package com.webank.mbank.web.webview;

/**
 * 网页请求选择文件时回调。
 */
public interface OpenFileListener {

    /**
     * @param acceptTypes 网页接受的文件类型,没有限制时为null
     */
    void onOpenFile(String[] acceptTypes);
}
