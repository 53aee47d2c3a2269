package com.dalletec.app.custominterface;

/**
 * IFaceViewOnItemListener
 * 表情包点击事件接口
 */
public interface IFaceViewOnItemListener {
    /**
     * 点击事件回掉函数
     * @param key   键值
     * @param type  类型
     */
    void onItemClickListener(String key, Integer type);
}
