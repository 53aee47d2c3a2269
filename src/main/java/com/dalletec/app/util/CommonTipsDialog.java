package com.dalletec.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.R;

/**
 * 提示对话框
 */
public class CommonTipsDialog extends Dialog {
    private String message;

    public CommonTipsDialog(Context context, String message) {
        super(context, R.style.dialogstyle);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tips);
        ((TextView) findViewById(R.id.tv_common_tips)).setText(message);
        findViewById(R.id.btn_common_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
