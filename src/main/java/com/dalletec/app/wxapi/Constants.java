package com.dalletec.app.wxapi;

/**
 * 微信支付参数
 */
public class Constants {
    //微信开放平台应用id
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    //微信支付商户号
    public static final String mch_id = "YOUR_WEIXIN_MCH_ID";
}
