/*
 * Shows a long-duration toast with the given text in the given context.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    /**
     * 吐丝
     */
    public static void st(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }


}
