/*
 * Confirmation dialog using the MyDialog style and the dialog_confirm layout. It exposes the name,
 * card number and phone text views and the confirm and cancel buttons as public fields, so callers
 * fill in the texts and attach listeners themselves.
 */
package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.R;

/**
 * 确认dialog
 * 
 */
public class ConfirmDialog extends Dialog {
	public TextView tv_name,tv_cardnum,tv_phonenum;
	public Button btnConfirm,btnCancel;

	public ConfirmDialog(Context context) {
		super(context,R.style.MyDialog);
		setContentView(R.layout.dialog_confirm);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_cardnum=(TextView) findViewById(R.id.tv_cardnum);
		tv_phonenum=(TextView) findViewById(R.id.tv_phonenum);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

}
