/*
 * Abstract three-button dialog: subclasses supply the two option actions. Each button first
 * dismisses the dialog; the first two then call btnPickByTake or btnPickBySelect, and cancel only
 * dismisses.
 */
package com.dalletec.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalletec.app.R;

/**
 * 两个选项的对话框，点击后关闭并回调 btnPickByTake / btnPickBySelect
 */
public abstract class Dialogchoosephoto extends Dialog {

    public Dialogchoosephoto(Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_two);
        findViewById(R.id.btn_choose_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the dialog is already closing when the subclass action
                // runs, even if that action fails.
                dismiss();
                btnPickByTake();
            }
        });
        findViewById(R.id.btn_choose_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                btnPickBySelect();
            }
        });
        findViewById(R.id.btn_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called from the button's click handler after dismiss.
     */
    public abstract void btnPickByTake();

    public abstract void btnPickBySelect();
}
