/*
 * A MyAlertDialog preset with a fixed title and confirm label whose only action closes it; callers
 * pass the message and show it themselves.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.view.View;

import com.dalletec.app.widget.MyAlertDialog;

/**
 * 提示对话框
 */
public class CommonTipsDialog extends MyAlertDialog {

    public CommonTipsDialog(Context context, String message) {
        super(context);
        setTitle("提示");
        setText(message);
        setConfirmText("知道了").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
