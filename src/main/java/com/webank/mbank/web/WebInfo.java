package com.webank.mbank.web;

import java.util.Map;

/**
 * 记录页面中的信息片段，可以获取页面状态、键值对等信息。
 *
 */
public interface WebInfo {

    /**
     * @return 当前页面的状态
     */
    Status status();

    /**
     * @return 信息片段的键值对信息
     */
    Map<String, Object> getNativeInfo();
}
