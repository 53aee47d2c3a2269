/*
 * Shows statistics rows with TuanduiAdapter's rows, passing the context and TongjiModel list
 * straight to it.
 */
package com.dalletec.app.adapter;

import android.content.Context;

import com.dalletec.app.model.TongjiModel;

import java.util.List;

/**
 * 统计明细：姓名、账号、注册日期，最后一行是加载更多的底部；行与团队成员列表相同
 */
public class TongjiAdapter extends TuanduiAdapter {

    public TongjiAdapter(Context context, List<TongjiModel> list) {
        super(context, list);
    }
}
