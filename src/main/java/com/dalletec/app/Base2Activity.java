package com.dalletec.app;

/**
 * 播放页面的基类Activity
 */
public abstract class Base2Activity extends BaseActivity {
}
