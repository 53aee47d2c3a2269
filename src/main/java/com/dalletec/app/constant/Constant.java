/*
 * Holds two static string constants: an app id and an app secret.
 */
package com.dalletec.app.constant;

public class Constant{
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static final String appSecret = "YOUR_WEIXIN_APP_SECRET";

}
