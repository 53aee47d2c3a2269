/*
 * Carries a save result flag, read back through getFlag.
 */
package com.dalletec.app.util;

/**
 * 保存姓名结果，flag 1成功 2失败
 */
public class SaveEvent {
    private int flag;

    public SaveEvent(int flag, String message) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
