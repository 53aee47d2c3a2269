package com.dalletec.app.util;

//1，根本没登录 2，有登录信息，网络请求正常 3，有登录信息，网络请求返回数据，令牌无效 4，有登录信息，网络请求返回数据，失败
public enum UserState {
    /**
     * The order follows the numbered list above, but ordinal() starts at 0, so NOTLOGIN is 0, not
     * 1.
     */
    NOTLOGIN, NORMAL, INVALID,FAILURE
}
