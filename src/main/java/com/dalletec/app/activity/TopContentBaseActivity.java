/*
 * Base class for screens whose header view (animView) collapses and reappears as the user drags a
 * list. dispatchTouchEvent sees every touch before the child views do. On ACTION_DOWN it records
 * the start point and caches the header height once. On ACTION_MOVE it adds up horizontal and
 * vertical travel, and for mostly vertical drags more than 50 px from the down point it animates
 * the header height to 0 or back over 300 ms through ViewWrapper. Subclasses set animView and
 * report whether the list is at its top via setListFirst; the header reopens only in that case.
 */
package com.dalletec.app.activity;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.dalletec.app.BaseActivity;

/**
 * 当需要头布局可以随着列表滑动而出现消失功能设计该类的子类
 */

public abstract class  TopContentBaseActivity extends BaseActivity {
    protected View animView; // 显示隐藏需要动画的布局

    protected boolean isShow = true; // 记录是否被显示的标记
    /**
     * xDistance and yDistance add up the absolute travel since the last ACTION_DOWN, and xLast and
     * yLast hold the previous move point.
     */
    protected float xDistance, yDistance, xLast, yLast;
    protected boolean isListFirst = true;
    /**
     * This is the y of the down event and is not moved during the drag, so the 50 px threshold is
     * measured from where the finger first landed.
     */
    protected float dy = 0;
    protected int topContentHeight = 0;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dy = ev.getY();

                // The height is read only once, because after a collapse the header's current
                // height could be 0.
                if (topContentHeight == 0) {
                    topContentHeight = animView.getHeight();
                }
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = dy;

                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Drags that are mostly horizontal fall through to normal dispatch. For example,
                // xDistance 40 against yDistance 30 changes nothing.
                if (xDistance > yDistance) {
                    break;
                }

                if (animView != null) {

                    // For example, with dy 500 a move to y 440 is below 450, so a visible header
                    // collapses.
                    if (curY < dy - 50 && isShow) {
                        //向下滑动
                        isShow = false;
                        ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(), "height", topContentHeight, 0);
                        anim.setDuration(300);
                        anim.start();
                        // Returning true consumes this move, so the child views never receive the
                        // event that triggered the animation.
                        return true;
                    } else if (curY > dy + 50 && !isShow && isListFirst) { //向上滑动
                        isShow = true;
                        ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(), "height", 0, topContentHeight);
                        anim.setDuration(300);
                        anim.start();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置列表是否滑动到顶部
     */
    public void setListFirst(boolean isFirst) {
        isListFirst = isFirst;
    }


    @Override
    public void rightButton_click(View v) {

    }

    /**
     * 动画包装类
     * 主要用于顶部布局的组件的显示隐藏
     */
    class ViewWrapper {

        /**
         * ObjectAnimator's "height" property finds these getter and setter by name. Writing the
         * layout params height alone does not redraw, so requestLayout applies each animated
         * value.
         */
        public int getHeight() {
            return animView.getLayoutParams().height;
        }

        public void setHeight(int height) {
            animView.getLayoutParams().height = height;
            animView.requestLayout();
        }

    }

}
