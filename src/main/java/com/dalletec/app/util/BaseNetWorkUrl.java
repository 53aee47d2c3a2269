/*
 * Holds the server base URL, taken from the dalletec.url system property when set; SSOURL is built
 * from it once at class load.
 */
package com.dalletec.app.util;

/**
 * 服务器地址，可由系统属性 dalletec.url 指定
 */
public class BaseNetWorkUrl {

    public static String URL = System.getProperty("dalletec.url", "http://app.eduportal.example");
    //单点登录，后接 a=xxx
    public static String SSOURL = URL + "/sso.php?";

}
