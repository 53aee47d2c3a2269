/*
 * Shows a notice paragraph in which two ranges are colored, clickable and not underlined; one
 * range opens the user agreement screen and the other opens the privacy screen. Confirming
 * dismisses the dialog and posts a RequestPermissionEvent on the default EventBus, while declining
 * ends the process with System.exit(0).
 */
package com.dalletec.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.util.RequestPermissionEvent;

import org.greenrobot.eventbus.EventBus;

public class SecretDialog extends Dialog {
    private Button yes,no;
    private TextView tv;
    /**
     * The span offsets in onCreate index into this text, so any change to its wording must move
     * those offsets too.
     */
    private String zc="在您使用“留学手拉手”各项服务之前，为了更好的维护您的权益，请点击条款仔细阅读《用户协议》和《隐私政策》，并充分理解相关条款。我们将按照条款使用您的个人信息，为您提供更好的服务。";
    private Context mContext;
    public SecretDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret);
        yes=findViewById(R.id.yes);
        no=findViewById(R.id.no);
        tv=findViewById(R.id.zc);
        SpannableString ss=new SpannableString(zc);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF6640"));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#FF6640"));
        // With INCLUSIVE_EXCLUSIVE, the start index is included and the end index is excluded, so
        // 39 to 45 colors six characters.
        ss.setSpan(fcs, 39, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(fcs2, 46,52, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A flag of "1" opens the user agreement, and any other flag opens the privacy screen.
        MyClickableSpan clickableSpan1 = new MyClickableSpan("1");
        MyClickableSpan clickableSpan2 = new MyClickableSpan("2");
        ss.setSpan(clickableSpan1,39, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2,46, 52, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ss);
        yes.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new RequestPermissionEvent());

        });
        no.setOnClickListener(v -> System.exit(0));

    }
    class MyClickableSpan extends ClickableSpan {
        private String flag;
        public  MyClickableSpan(String string){
            this.flag=string;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super drops the default link color and underline, so the
            // ForegroundColorSpan's color shows.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (flag.equals("1")){
                // The new screen is started from the context passed to the constructor.
                mContext.startActivity(new Intent(mContext, UseragreementActivity.class));
            }else {
                mContext.startActivity(new Intent(mContext, PrivacyAgreementNewActivity.class));
            }
        }
    }
}
