/*
 * Shows meetings from MeetingListModel entries. Each row gives the group name, the publisher
 * prefixed by 发布人：, and a start time formatted by FrameUtilClass.getDateSort and prefixed by
 * 开始时间：. The child views are looked up once and cached in a ViewHolder kept as the view tag, so
 * recycled rows only get new text.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MeetingListModel;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

public class MeetingListAdapter extends BaseAdapter {
    private Context context;
    private List<MeetingListModel> listModels;

    public MeetingListAdapter(Context context, List<MeetingListModel> listModels) {
        this.context = context;
        this.listModels = listModels;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView still assume a non-null list.
        return listModels == null ? 0 : listModels.size();
    }

    @Override
    public Object getItem(int i) {
        return listModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_meetinglist, null);
            holder.tv_meeting_meetingName = (TextView) convertView.findViewById(R.id.tv_meeting_meetingName);
            holder.tv_meeting_forUserName = (TextView) convertView.findViewById(R.id.tv_meeting_forUserName);
            holder.tv_meeting_startTime = (TextView) convertView.findViewById(R.id.tv_meeting_startTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_meeting_forUserName.setText("发布人：" + listModels.get(i).getName());
        holder.tv_meeting_meetingName.setText(listModels.get(i).getGroupname());
        // starttime is passed exactly as the model returns it, and all of its formatting is left
        // to getDateSort.
        holder.tv_meeting_startTime.setText("开始时间：" + FrameUtilClass.getDateSort(listModels.get(i).getStarttime()));
        return convertView;
    }

    /**
     * Each of the holder's three fields is assigned once, when its row is first inflated.
     */
    private class ViewHolder {
        private TextView tv_meeting_forUserName;
        private TextView tv_meeting_meetingName;
        private TextView tv_meeting_startTime;
    }
}
