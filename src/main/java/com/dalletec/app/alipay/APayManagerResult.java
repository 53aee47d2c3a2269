/*
 * Callback base for a payment outcome: subclasses implement success, while fail shows a toast. The
 * toast is a pending-confirmation message for status "8000" and the raw status otherwise.
 */
package com.dalletec.app.alipay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public abstract class APayManagerResult {
	private Context context;
	public APayManagerResult(Context c) {
		context = c;
	}
	public abstract void success();
	public void fail(String resultStatus) {
	    if (TextUtils.equals(resultStatus, "8000")) {
	        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
	
	    } else {
	        Toast.makeText(context, "支付失败：" + resultStatus, Toast.LENGTH_SHORT).show();
	
	    }
	}
}
