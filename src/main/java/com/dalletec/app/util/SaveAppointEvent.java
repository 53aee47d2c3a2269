package com.dalletec.app.util;

/**
 * 保存任命结果，flag 1成功 2失败
 */
public class SaveAppointEvent {
    /**
     * Subscribers see only the event type; flag and message are not kept.
     */
    public SaveAppointEvent(int flag, String message) {
    }
}
