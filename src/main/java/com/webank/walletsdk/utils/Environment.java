/*
 * Mutable static overrides that BankSDKParam reads when building its start URL.
 */
package com.webank.walletsdk.utils;

public class Environment {
    public static String env = "";//测试环境的环境值 手动修改，默认为空，其他环境指定
    public static String urlSuffix = "";//测试环境的url的后缀值，默认为空，手动修改，其他环境指定
}
