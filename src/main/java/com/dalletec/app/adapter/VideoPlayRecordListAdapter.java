/*
 * Renders play-record rows, each showing a duration, a section number with its title, a lecturer
 * and a thumbnail. Rows are inflated once and reused through a ViewHolder stored as the view's
 * tag. Every getView call rewrites all four fields, so a recycled row never keeps text from its
 * earlier position.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.VideoPlayRecordListModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class VideoPlayRecordListAdapter extends BaseAdapter
{
    private List<VideoPlayRecordListModel> list;
    private Context context;
    private int current = 0;

    public VideoPlayRecordListAdapter(List<VideoPlayRecordListModel> list,
            Context context)
    {
        this.list = list;
        this.context = context;
    }

    public void setCurrent(int value)
    {
        current = value;
    }

    @Override
    public int getCount()
    {
        // A null list yields no rows, so getItem and getView are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder h;
        if (convertView == null)
        {
            // Inflating with a null parent means the layout_ attributes on the layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_microclass_video_item, null);
            h = new ViewHolder();
            h.tv_microclass_videDuration = (TextView) convertView
                    .findViewById(R.id.tv_microclass_videDuration);
            h.tv_microclass_videName = (TextView) convertView
                    .findViewById(R.id.tv_microclass_videName);
            h.tv_microclass_videTeacher = (TextView) convertView
                    .findViewById(R.id.tv_microclass_videTeacher);
            h.wiv_microclass_video_img = (WebImageView) convertView
                    .findViewById(R.id.wiv_microclass_video_img);
            convertView.setTag(h);
        } else
        {
            h = (ViewHolder) convertView.getTag();
        }
        // Each label is plain concatenation, so a null duration or lecturer shows as the text
        // "null".
        h.tv_microclass_videDuration.setText("时长："
                + list.get(position).getDuration());
        // For section 3 with the title "Intro", this builds "第3节：Intro".
        h.tv_microclass_videName.setText("第" + list.get(position).getSection()
                + "节：" + list.get(position).getTitle());
        h.tv_microclass_videTeacher.setText("讲师："
                + list.get(position).getLecturer());
        h.wiv_microclass_video_img.setImageWithURL(context, list.get(position)
                .getThumb(), R.drawable.noimg_100, 300);
        return convertView;
    }

    class ViewHolder
    {
        TextView tv_microclass_videName;
        TextView tv_microclass_videTeacher;
        TextView tv_microclass_videDuration;
        WebImageView wiv_microclass_video_img;
    }

}
