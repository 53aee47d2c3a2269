package com.dalletec.app.util;

/**
 * 保存姓名结果，flag 1成功 2失败
 */
public class SaveEvent {
    private int flag;
    private String message;

    public SaveEvent(int flag, String message) {
        this.flag = flag;
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }
}
