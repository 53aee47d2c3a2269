package com.webank.walletsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.webank.walletsdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "v1.0.5";
  public static final String WB_H5_URL = "https://test-open.example/s/web-wallet-wx/#/person/main/";
  public static final String WB_PAY_H5_URL = "https://test-open.example/s/web-wallet-wx/#/pay/pay/";
  public static final String WB_CONFIRM_H5_URL = "https://test-open.example/s/web-wallet-wx/#/pay/paySubmit/";
  public static final String proxyUserName = "YOUR_PROXY_USER";
  public static final String proxyPassword = "YOUR_PROXY_PASSWORD";
}
