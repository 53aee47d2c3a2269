/*
 * Screen that shows a fixed disclosure text. The text lists the third-party SDKs the app includes,
 * what each is used for and which personal data each collects. It reuses the personal-information
 * protection layout, putting the text into its single content TextView.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;

public class SdkShareActivity extends BaseActivity implements View.OnClickListener{


    private TextView   content;

    /**
     * Fixed disclosure text with one numbered section per SDK; each section gives the service type
     * or purpose and the data collected. Line breaks inside the string lay it out in the TextView.
     */
    private String zhengce ="1、友盟SDK \n" +
            " 服务类型：内容分享 、统计\n" +
            " 收集个人信息类型：设备信息（IMEI/MAC/Android ID/IDFA/OpenUDID/GUID/SIM卡IMSI/地理位置/设备序列号）、服务日志信息\n" +
            " 使用目的：对应用内资讯分享和应用的推广分享，对不同机型的用户使用中的问题进行针对性优化。\n" +
            " 隐私权政策链接：https://www.umeng.com/page/policy \n" +
            " 2、支付宝 \n" +
            " 运营主体：支付宝（中国）网络技术有限公司 \n" +
            " 官网链接：https://opendocs.alipay.com/open/01g6qm#iOS%20%C2%A0SDK \n" +
            " 使用目的：当您在购买平台商品或服务时，为方便您完成相关支付行为 \n" +
            " 收集个人信息类型：授权信息、设备信息（如IMEI/IMSI、SIM卡序列号/MAC地址、android_id）、网络信息以及地理位置信息 \n" +
            " 3、微信官方依赖库sdk、QQ官方依赖库sdk  \n" +
            " 运营主体：腾讯科技有限公司 \n" +
            " 使用目的：当您在购买平台商品或服务时，为方便您完成相关支付行为，友盟分享必选包，实现分享内容到qq，weixin，qqzone，朋友圈平台 。\n" +
            " 收集个人信息类型：微信支付授权信息、Mac地址、IMEI、Android_id、IMSI \n\n";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_msg_protect);
        // initUI runs right after the layout is set, because findViewById needs the inflated view
        // to find per_msg_content.
        initUI();
        setActivityTitle("SDK共享清单");
    }

    public void initUI() {

        content = (TextView) findViewById(R.id.per_msg_content);
        content.setText(zhengce);
    }

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click leaves the screen unchanged.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
