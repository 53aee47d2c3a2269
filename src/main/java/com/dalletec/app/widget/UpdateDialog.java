/*
 * Update-notice dialog using the UpdateDialog theme, the dialog_update layout and bottom_menu
 * window animations. It sets no click handlers itself: the two getters hand the confirm button and
 * the cancel image to the caller to wire up.
 */
package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;

public class UpdateDialog extends Dialog {
    private Button btn_confirm;
    private ImageView img_updatecancel;

    public UpdateDialog(Context context){
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_update);
        getWindow().setWindowAnimations(R.style.bottom_menu);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        img_updatecancel=(ImageView)findViewById(R.id.img_updatecancel);
    }

    /**
     * Marks the button selected each time before returning it.
     */
    public Button setBtnConfirm(){
        btn_confirm.setSelected(true);
        return btn_confirm;
    };

    public ImageView setImgConfirm(){
        return img_updatecancel;
    }

    public void setContent(CharSequence updatecontent) {
        ((TextView) findViewById(R.id.tv_updatecontent)).setText(updatecontent);
    }
}
