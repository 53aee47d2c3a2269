/*
 * A builder collects content view, size, outside-touch flag, darkening flag and alpha on one
 * CustomPopWindow, and create() builds the focusable PopupWindow from them. showAtLocation lowers
 * the activity window's alpha before showing when darkening is on; the dismiss callback sets it
 * back to 1, then calls the listener given to the builder. hide() only hides the content and
 * undoes the darkening, leaving the popup open.
 */
package com.webank.mbank.web;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made with {@link PopupWindowBuilder}; it can darken the activity behind it while it
 * shows.
 */
public class CustomPopWindow {

    private Activity mActivity;
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private boolean mIsOutside = true;
    private boolean mIsBackgroundDark = false;
    private float mBackgroundDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * Content view, width, height and outside touch are read only here, so builder calls for them
     * after create() do not change the popup; the darkening flag and alpha are read on each show
     * or dismiss and still take effect.
     */
    private void build() {
        // Focusable, so the back key dismisses the popup.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        mPopupWindow.setOutsideTouchable(mIsOutside);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                mOnDismissListener.onDismiss();
            }
        });
    }

    /**
     * Window alpha is the opacity of the whole activity window, so 0.7 leaves it 70% opaque; with
     * darkening off this does nothing.
     */
    private void setBackgroundAlpha(float alpha) {
        if (mIsBackgroundDark) {
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(mBackgroundDarkAlpha);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Hides the content without dismissing, so the dismiss listener is not called.
     */
    public void hide() {
        // The popup stays showing and focusable, so dismiss() is still needed to close it.
        mContentView.setVisibility(View.GONE);
        setBackgroundAlpha(1f);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Activity activity) {
            mCustomPopWindow = new CustomPopWindow(activity);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * @param darkAlpha 背景的透明度,0~1
         */
        public PopupWindowBuilder setBgDarkAlpha(float darkAlpha) {
            mCustomPopWindow.mBackgroundDarkAlpha = darkAlpha;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mCustomPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
