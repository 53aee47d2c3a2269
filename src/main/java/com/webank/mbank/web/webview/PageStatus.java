/*
 * Page-load events passed from the WebView clients to a WePage, with the kind encoded in one int:
 * -1 for error, 0 for start, Integer.MAX_VALUE for finish, and anything else for a progress
 * percentage. Each factory fills in and returns one of four shared static instances rather than
 * creating a new object. A caller that keeps a status therefore sees it change on the next event
 * of that kind.
 */
package com.webank.mbank.web.webview;

/**
 * 记录插件收到的页面状态变化消息。
 */
public class PageStatus {

    public final static int STATUS_ERROR = -1; // 页面加载出错通知
    public final static int STATUS_START = 0; // 页面加载开始
    public final static int STATUS_FINISH = Integer.MAX_VALUE; // 页面加载完毕

    private static final PageStatus startStatus = new PageStatus(STATUS_START, null);
    private static final PageStatus finishStatus = new PageStatus(STATUS_FINISH, null);
    /**
     * The error instance starts with an empty description, unlike the others, whose null
     * description makes toString leave it out.
     */
    private static final PageStatus errorStatus = new PageStatus(STATUS_ERROR, "");
    private static final PageStatus loadingStatus = new PageStatus(1, null);

    int type;
    int errorCode;
    String errorDescription;
    String url;

    private PageStatus(int type, String desc){
        this.type=type;
        this.errorDescription=desc;
    }

    public static PageStatus start(String url){
        startStatus.url=url;
        return startStatus;
    }

    public static PageStatus finish(String url){
        finishStatus.url=url;
        return finishStatus;
    }

    public static PageStatus error(int errorCode, String url, String description){
        errorStatus.errorDescription= description;
        errorStatus.errorCode= errorCode;
        errorStatus.url=url;
        return errorStatus;
    }

    public static PageStatus ing(String url, int process) {

        // Progress is clamped to 0..100 and stored as the type of the shared loading instance; for
        // example 150 becomes 100 and -5 becomes 0.
        if (process < 0) {
            process = 0;
        }
        if (process > 100) {
            process = 100;
        }
        PageStatus.loadingStatus.type = process;
        return loadingStatus;
    }

    @Override
    public String toString() {
        String str = "";
        switch (type){
            case STATUS_START: str="onPageStart";
                break;
            case STATUS_FINISH: str="onPageFinish";
                break;
            case STATUS_ERROR: str ="onPageError("+errorCode+")";
                break;
            default: str = "onPageLoading("+""+")";
                break;
        }
        return str+ ": url="+url+ (errorDescription!=null? ","+ errorDescription:"") ;
    }
}
