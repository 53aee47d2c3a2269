package com.dalletec.app.util;

/**
 * 同意隐私政策后通知申请权限
 */
public class RequestPermissionEvent {
}
