/*
 * Shows short toasts through one reused static Toast, changing its text when the message changes.
 * customToast instead builds a one-off centered toast from a black text view with white text.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created on the first showToast call with that call's context and reused by every later call.
     */
    private static Toast toast=null;
    private static String oldMsg;//上次吐司的信息
    private static long oneTime;//上一个toast时间
    private static long twoTime;//这一个toast时间

    public static void showToast(Context context,String s){
        if(toast==null){
            toast=Toast.makeText(context,s,Toast.LENGTH_SHORT);
            toast.show();
            oneTime=System.currentTimeMillis();//记录toast显示时刻
        }else {
            twoTime=System.currentTimeMillis();//重新获取最新时刻
            // A repeated message is shown again only when the time since oneTime is greater than
            // Toast.LENGTH_SHORT; a different message replaces the text, is stored in oldMsg and
            // is shown.
            if(s.equals(oldMsg)){//和上次toast内容一致
                if(twoTime-oneTime>Toast.LENGTH_SHORT){//距上次记录时刻已有间隔
                    toast.show();
                }
            }else{
                oldMsg=s;
                toast.setText(s);
                toast.show();
            }

        }
        oneTime=twoTime;


    }
    /**
     * Builds a new Toast on each call and leaves the shared one untouched.
     */
    public static void customToast(Context context,String msg){
            Toast toast = new Toast(context);
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.BLACK);
            tv.setTextSize(15);
            tv.setPadding(10, 10, 10, 10);
            toast.setView(tv);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
    }
}
