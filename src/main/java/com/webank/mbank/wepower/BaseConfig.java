/*
 * Each setter returns T so calls chain on the implementing config, and each has a matching getter;
 * host and logLevel are read through same-named no-argument methods.
 */
package com.webank.mbank.wepower;

/**
 * 基础配置：调试、日志、证书校验与host。
 *
 * @param <T> 设置后返回的配置类型
 */
public interface BaseConfig<T> {

    T debug(boolean debug);

    T log(boolean log);

    T logLevel(int logLevel);

    T httpLog(boolean httpLog);

    T verifyCert(boolean verifyCert);

    T host(String host);

    boolean isDebug();

    boolean isOpenLog();

    int logLevel();

    boolean isOpenHttpLog();

    boolean isVerifyCert();

    String host();
}
