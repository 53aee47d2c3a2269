/*
 * A WeBridgeWebView that stops its parent views from intercepting touches while a gesture is in
 * progress. On ACTION_DOWN it asks the parent chain not to intercept, and on ACTION_UP it lifts
 * that request. Normal interception handling then still runs through the superclass.
 */
package com.webank.mbank.web.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.webank.mbank.web.webview.WeBridgeWebView;

/**
 * 重写webview
 */

public class InScrollWebView extends WeBridgeWebView {
    public InScrollWebView(Context paramContext) {
        super(paramContext);
    }

    public InScrollWebView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set on the first touch, so a scrolling parent cannot take over the rest of the
                // gesture from this view; only ACTION_UP clears it again.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
