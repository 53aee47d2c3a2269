/*
 * Shows a course viewing history. Each CourseViewLogsModel row gets the course title, a "watched
 * up to lesson N" line built from getNumber, a date formatted by FrameUtilClass.getDateSortString
 * from the created time, and a thumbnail loaded from the middle-size picture URL. Views are
 * inflated once per row and cached in a ViewHolder kept as the view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.CourseViewLogsModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class CoursePlayRecordAdapter extends BaseAdapter {
    private List<CourseViewLogsModel> list;
    private Context context;
    public CoursePlayRecordAdapter(List<CourseViewLogsModel> list, Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView assume a non-null list.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_playrecord, null);
            holder = new ViewHolder();
            holder.tv_playCourse_name = (TextView) convertView.findViewById(R.id.tv_playCourse_name);
            holder.tv_playCourse_lessonNum = (TextView) convertView.findViewById(R.id.tv_playCourse_lessonNum);
            holder.tv_playCourse_time = (TextView) convertView.findViewById(R.id.tv_playCourse_time);
            holder.wiv_playCourse_thumb = (WebImageView) convertView.findViewById(R.id.wiv_playCourse_thumb);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_playCourse_name.setText(list.get(position).getCourseTitle());
        // %s accepts whatever getNumber returns, so a value of 3 gives 观看至第3课时.
        holder.tv_playCourse_lessonNum.setText(String.format("观看至第%s课时",list.get(position).getNumber()));
        // Wrapping the already formatted date in "%s" leaves the text unchanged.
        holder.tv_playCourse_time.setText(String.format("%s",FrameUtilClass.getDateSortString(list.get(position).getCreatedTime())));
        holder.wiv_playCourse_thumb.setImageWithURL(context,list.get(position).getMiddlePicture());
        return convertView;
    }

    /**
     * Caches the four child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        private TextView tv_playCourse_name,tv_playCourse_lessonNum,tv_playCourse_time;
        private WebImageView wiv_playCourse_thumb;
    }
}
