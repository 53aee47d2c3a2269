/*
 * Check box that, unless the layout gives a style, takes its default look from the theme's
 * radioButtonStyle attribute; both shorter constructors chain to the three-argument one.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.dalletec.app.R;

public class RoundCheckBox extends AppCompatCheckBox {
    public RoundCheckBox(Context context) {
        this(context, null);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        // style 的默认值放在第三个参数
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
