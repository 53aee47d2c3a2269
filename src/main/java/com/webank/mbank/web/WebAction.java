package com.webank.mbank.web;

/**
 * The String overloads sit alongside the BackType overloads, which are deprecated.
 */
@SuppressWarnings({"deprecation", "unused"})
public interface WebAction {
    /**
     * 设置 Back 按钮事件
     *
     * @param backType
     */
    void setBackType(String backType);

    /**
     * 设置 Back 按钮事件
     *
     * @param backType
     * @param delta
     */
    void setBackType(String backType, int delta);

    /**
     * 设置 Back 按钮事件，并立即执行回退的动作
     *
     * @param backType
     */
    void setBackTypeAndDoNow(String backType);

    /**
     * Back 按钮事件回调
     *
     * @param listener
     */
    void setBackPressListener(BrowserActivity.BackPressListener listener);

    /**
     * 关闭当前页面
     */
    void close();

    // delta is the number of history steps to go back.
    void goBack(int delta);

    /**
     * 设置 Back 按钮的事件类型
     *
     * @param backType
     */
    @Deprecated
    void setBackType(BackType backType);

    /**
     * 设置 Back 按钮的事件类型
     *
     * @param backType
     * @param delta
     */
    @Deprecated
    void setBackType(BackType backType, int delta);

    /**
     * 处理 Back 按钮事件，并立即执行回退动作
     *
     * @param backType
     */
    @Deprecated
    void setBackTypeAndDoNow(BackType backType);

    /**
     * 显示更多按钮
     */
    void doMore(OnMoreBtnClickListener listener);


    /**
     * 处理 Back 事件
     *
     * @param backType
     * @param delta
     */
    void doBack(BackType backType, int delta);

}
