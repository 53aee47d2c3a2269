package com.dalletec.app.util;

/**
 * 登录成功后通知刷新栏目信息
 */
public class GetTitleEvent {
}
