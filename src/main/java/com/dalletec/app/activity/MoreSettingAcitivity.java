/*
 * Runs the settings menu. It binds the menu rows, shows the installed version name, and hides the
 * logout button when no member is logged in. Each row click is routed to another screen or action.
 * Three rows open AgreementActivity with a "url" and "name" extra. The screen registers with
 * EventBus in onCreate and unregisters in onDestroy, and a sticky main-thread subscriber hides the
 * logout button again after a cancel event.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.CheckUpdateManager;
import com.dalletec.app.R;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多
 */

public class MoreSettingAcitivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_update_version, ll_sdk , ll_feedback , ll_tel, ll_aboutus, ll_notice ,
            ll_yinsizhengce, ll_gerenxinxi, ll_shiyongxieyi;

    private TextView tv_current_version;

    private Button btn_bingding_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_setting);
        findViewById();
        ifRight();
        EventBus.getDefault().register(this);
        setActivityTitle("更多设置");
    }

    /**
     * This no-argument overload is separate from Activity's findViewById(int), and the calls
     * inside it resolve to the int version.
     */
    private void findViewById() {
        ll_update_version = (LinearLayout) this.findViewById(R.id.ll_update_version);
        ll_sdk = (LinearLayout) this.findViewById(R.id.ll_sdk);
        ll_feedback = (LinearLayout) this.findViewById(R.id.ll_feedback);
        ll_tel = (LinearLayout) this.findViewById(R.id.ll_tel);
        ll_aboutus = (LinearLayout) this.findViewById(R.id.ll_aboutus);
        ll_notice = (LinearLayout)this.findViewById(R.id.ll_notice);
        ll_yinsizhengce = (LinearLayout) findViewById(R.id.ll_yinsizhengce);
        ll_gerenxinxi = (LinearLayout) findViewById(R.id.ll_gerenxinxi);
        ll_shiyongxieyi = (LinearLayout) findViewById(R.id.ll_shiyongxieyi);

        //版本号
        tv_current_version = (TextView) this.findViewById(R.id.tv_current_version);

        try {
            // Reads versionName for this package with flags 0. If the lookup throws
            // NameNotFoundException, the trace is printed and the text view keeps its layout
            // default.
            PackageManager packageManager = getApplicationContext().getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = null;
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            tv_current_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btn_bingding_exit = (Button) this.findViewById(R.id.btn_bingding_exit);

        // A null publicMemberInfo means nobody is logged in. The button is hidden, but it still
        // gets the shared click listener below.
        if (FrameUtilClass.publicMemberInfo==null) {
            btn_bingding_exit.setVisibility(View.GONE);
        }

        ll_update_version.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_tel.setOnClickListener(this);
        ll_aboutus.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_sdk.setOnClickListener(this);
        ll_yinsizhengce.setOnClickListener(this);
        ll_gerenxinxi.setOnClickListener(this);
        ll_shiyongxieyi.setOnClickListener(this);
        btn_bingding_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by the three agreement branches. The other branches build their intents inline.
        Intent intent = null;
        switch (v.getId()) {
            // AgreementActivity receives the page address under "url" and its title under "name";
            // the privacy and usage-agreement rows below follow the same pattern.
            case R.id.ll_notice:
                intent = new Intent(MoreSettingAcitivity.this, AgreementActivity.class);
                intent.putExtra("url", UrlManager.Disclaimer);
                intent.putExtra("name", "免责声明");
                startActivity(intent);
                break;
            case R.id.ll_aboutus:
                startActivity(new Intent(MoreSettingAcitivity.this, AboutusActivity.class));
                break;

            // Clicking the phone row does nothing.
            case R.id.ll_tel:

                break;

            case R.id.ll_feedback:
                //意见反馈
                startActivity(new Intent(MoreSettingAcitivity.this, FeedbackActivity.class));
                break;

            case R.id.ll_update_version://版本

                checkUpdate();
                break;
            // Clears the stored member data and closes the screen, so the button does not need to
            // be hidden here.
            case R.id.btn_bingding_exit:
                //退出登录
                FrameUtilClass.cleanMemberInfo(MoreSettingAcitivity.this);
                finish();
                break;

            case R.id.ll_sdk:
                startActivity(new Intent(MoreSettingAcitivity.this, SdkShareActivity.class));
                break;

            case R.id.ll_yinsizhengce:
                intent = new Intent(MoreSettingAcitivity.this, AgreementActivity.class);
                intent.putExtra("url", UrlManager.Privacy_policy);
                intent.putExtra("name", "隐私政策");
                startActivity(intent);
                break;

            case R.id.ll_gerenxinxi:
                startActivity(new Intent(MoreSettingAcitivity.this, PersonMsgProtectActivity.class));
                break;

            case R.id.ll_shiyongxieyi:
                intent = new Intent(MoreSettingAcitivity.this, AgreementActivity.class);
                intent.putExtra("url", UrlManager.Registration_Agreement);
                intent.putExtra("name", "用户使用协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Delegates the whole update check to CheckUpdateManager, bound to this activity.
     */
    public void checkUpdate() {
        CheckUpdateManager.getUpdateManager(this).checkUpdate();
    }

    /**
     * 取消登录成功
     * @param m
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void cancleSuccess(CancleSuccessEvent m){

        // Because the subscription is sticky, an event posted before register() is delivered when
        // the screen registers. Because it runs on the main thread, the view change is allowed.
        if (FrameUtilClass.publicMemberInfo==null) {
            btn_bingding_exit.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register() call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void rightButton_click(View v) {

    }

    private void ifRight(){
    }
}
