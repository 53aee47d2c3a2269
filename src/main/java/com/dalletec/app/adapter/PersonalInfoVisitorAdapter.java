/*
 * Lists the visitors (ExpertVisitorModel) who viewed a personal profile in a ListView, one
 * adapter_personalinfo_visitor row each, showing the visit time, the nickname and a portrait. Rows
 * are recycled through a ViewHolder kept in the view tag, and each bind overwrites all three
 * views.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ExpertVisitorModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 查看个人资料的访问者
 *
 */
public class PersonalInfoVisitorAdapter extends BaseAdapter {
    private Context context;
    private List<ExpertVisitorModel> list;

    public PersonalInfoVisitorAdapter(List<ExpertVisitorModel> list,
                                      Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list was given, matching getCount's zero.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_personalinfo_visitor, null);
            holder = new ViewHolder();
            holder.tv_personalinfo_inputtime = (TextView) convertView
                    .findViewById(R.id.tv_personalinfo_inputtime);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.wiv_portrait = (WebImageView) convertView.findViewById(R.id.wiv_portrait);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_personalinfo_inputtime.setText(list.get(position)
                .getInputtime()); // 日期时间
        String nickname = list.get(position)
                .getNickname();
        // When FrameUtilClass.isEmpty reports the nickname empty, the row shows 匿名访问 instead of a
        // blank name.
        holder.tv_nickname.setText(FrameUtilClass.isEmpty(nickname) ? "匿名访问" : nickname); // 昵称
        // The default portrait resource is passed as the fallback image for this URL.
        holder.wiv_portrait.setImageWithURL(context, list.get(position).getPortrait(), R.mipmap.default_touxiang);// 头像
        return convertView;
    }

    class ViewHolder {
        TextView tv_nickname; // 访问者昵称
        TextView tv_personalinfo_inputtime; // 访问时间
        WebImageView wiv_portrait; // 访问者头像
    }

}
