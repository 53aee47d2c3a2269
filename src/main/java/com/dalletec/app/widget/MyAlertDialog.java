/*
 * Shows a dialog with a fixed layout: a title, confirm and cancel buttons, two spacer views and
 * content text fields. The constructor looks up the views once. The setters fill them in, and two
 * of them return the button so the caller can attach click handlers.
 */
package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.R;

public class MyAlertDialog extends Dialog {
    public TextView tvTitle;

    private Button btnOther;
    private View d_view_zhan1;
    private View d_view_zhan2;
    private Button btnConfirm;
    private Button btnCancel;

    public MyAlertDialog(Context context) {
        // The style resource controls the dialog window's appearance.
        super(context, R.style.MyDialog);// style.MyDialog指定style
        setContentView(R.layout.dialog_myalert);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_toptitle);
        d_view_zhan1 = findViewById(R.id.d_view_zhan1);
        d_view_zhan2 = findViewById(R.id.d_view_zhan2);
    }

    /**
     * 确定按钮
     */
    public Button setConfirmText(String content) {
        btnConfirm.setText(content);
        // Marks the confirm button as selected so its selector drawable can show the selected
        // state.
        btnConfirm.setSelected(true);
        return btnConfirm;
    }

    /**
     * 取消按钮
     */
    public Button setCancelText(String content) {
        btnCancel.setText(content);
        // The cancel button is shown only once text is set, and the two spacer views are hidden at
        // the same time so the two buttons share the row.
        btnCancel.setVisibility(View.VISIBLE);
        d_view_zhan1.setVisibility(View.GONE);
        d_view_zhan2.setVisibility(View.GONE);
        return btnCancel;
    }

    /**
     * 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // Sets the custom title view and also passes the title to Dialog's own title.
        super.setTitle(title);
    }

    /**
     * 对话框内容--TextView
     * @param content
     */
    public void setText(CharSequence content){
        // The view is looked up on every call; setText and setContent write to two different
        // TextViews in the layout.
        TextView tvContent = (TextView) findViewById(R.id.contentTv);
        tvContent.setText(content);
    }
    public void setContent(CharSequence content){
        TextView tvContent = (TextView) findViewById(R.id.tv_updatecontent);
        tvContent.setText(content);
    }
}
