/*
 * Dialog that asks for a real name, rejects blank input with a toast, and otherwise sends the
 * trimmed name through BannerNetwork.setName on a new background thread. The dialog itself stays
 * open after a save.
 */
package com.dalletec.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.network.BannerNetwork;

/**
 * 填写真实姓名的对话框，保存结果通过 SaveEvent 通知
 */
public class CommonDialog extends Dialog {
    private EditText et_common_name;

    public CommonDialog(Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_name);
        et_common_name = (EditText) findViewById(R.id.et_common_name);
        findViewById(R.id.btn_common_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so whitespace-only input counts as empty.
                final String name = et_common_name.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(getContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing here waits for the thread or reports its result, and each click starts
                // another thread.
                new Thread(() -> BannerNetwork.setName(name)).start();
            }
        });
    }
}
