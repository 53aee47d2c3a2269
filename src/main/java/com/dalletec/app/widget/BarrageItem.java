/*
 * Data holder for one barrage entry: its text, styling, vertical position, speed, view and
 * measured width.
 */
package com.dalletec.app.widget;

import android.widget.TextView;

/**
 * 实际弹幕对象
 */
public class BarrageItem {


    /**
     * 垂直方向的位置
     */
    public int verticalPos;

    public int moveSpeed;

    public TextView textView;

    public String text;

    public int textSize;

    public int textColor;

    public int textMeasuredWidth;


}
