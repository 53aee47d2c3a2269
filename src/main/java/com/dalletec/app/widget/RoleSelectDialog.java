/*
 * Shows a two-choice role picker dialog and reports the choice over the default EventBus. The
 * constructor only stores the two labels and the default display. builder() inflates the layout,
 * wires the click listeners and creates the Dialog, so it must run before setCancelable, show or
 * getDialog. Tapping a label marks it selected and records role 1 or 2, and the confirm button
 * posts a SelectRoleEvent carrying the matching label before dismissing.
 */
package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.activity.SelectRoleEvent;

import org.greenrobot.eventbus.EventBus;

public class RoleSelectDialog {

    private Context context;
    /**
     * Stays 0 until a label is tapped; 1 means teacher and 2 means student. The last tap wins
     * because each listener clears the other label's selection.
     */
    private int role;
    private String teacher;
    private String student;
    private Dialog dialog;
    private TextView txt_title;
    private TextView tv_teacher;
    private TextView tv_student;
    private Button btn_neg;
    private Button btn_pos;

    private Display display;

    private LinearLayout lLayout_bg;

    public RoleSelectDialog(Context context, String teacher, String student) {
        this.context = context;
        this.teacher = teacher;
        this.student = student;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RoleSelectDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.role_select_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText("请选择身份");
        tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
        tv_teacher.setOnClickListener(l -> {
            tv_teacher.setSelected(true);
            tv_student.setSelected(false);
            role = 1;
        });
        tv_student = (TextView) view.findViewById(R.id.tv_student);
        tv_student.setOnClickListener(l -> {
            tv_teacher.setSelected(false);
            tv_student.setSelected(true);
            role = 2;
        });

        btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no label tapped, role is still 0 and the event carries an empty string, so
                // subscribers receive an event on every confirm.
                if (role == 1) {
                    EventBus.getDefault().post(new SelectRoleEvent(teacher));
                } else if (role == 2) {
                    EventBus.getDefault().post(new SelectRoleEvent(student));
                } else {
                    EventBus.getDefault().post(new SelectRoleEvent(""));
                }
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Acts on the dialog created by builder() and returns this so calls can be chained.
     */
    public RoleSelectDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
