/*
 * Shows recommended videos as a banner that seems to loop without end. Every position is mapped
 * back into the list by taking it modulo the list size. getView inflates a banner view, or reuses
 * one through its ViewHolder tag. The holder then loads the item's image and sets a click that
 * opens VideoPlayerActivity with that item's course data. All of this needs a non-empty list.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalletec.app.R;
import com.dalletec.app.activity.VideoPlayerActivity;
import com.dalletec.app.model.MicroClassVideoRecommendListModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class RecommendVideoAdapter extends BaseAdapter
{

    private Context context;
    private List<MicroClassVideoRecommendListModel> list;


    public RecommendVideoAdapter(List<MicroClassVideoRecommendListModel> list, Context context)
    {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount()
    {
        // The count reports Integer.MAX_VALUE so the view can keep scrolling, and the modulo in
        // each method wraps positions around the list. For example, with 3 items, position 7 shows
        // item 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position)
    {
        // With an empty list, position % 0 throws an ArithmeticException.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position)
    {
        return position % list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_banner_wiv, null);
            holder.wiv_banner = (WebImageView) convertView
                    .findViewById(R.id.wiv_banner);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call because a recycled view can arrive holding another position's
        // image and click target.
        holder.upView(position);
        return convertView;
    }

    public class ViewHolder
    {
        private WebImageView wiv_banner;

        public void upView(final int position)
        {
            // 位置按列表长度循环取推荐项
            String imgUrl = list.get(position % list.size()).getRecommendimg();

            wiv_banner.setImageWithURL(context, imgUrl,
                    R.drawable.noimg_370, 300);

            // Each bind replaces the listener, so a reused view opens the item it shows now rather
            // than the one it first showed.
            wiv_banner.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {

                    final MicroClassVideoRecommendListModel mta =  list.get(
                            position % list.size());
                    Intent i = new Intent(context, VideoPlayerActivity.class);
                    i.putExtra("id", mta.getCourseid());
                    i.putExtra("vid", mta.getId());
                    i.putExtra("title", mta.getCoursename());
                    i.putExtra("thumb", mta.getCourseimg());
                    i.putExtra("lecturer", mta.getTeacher());
                    // Opening the player through this banner always passes isRecommend as true,
                    // along with the course id, video id, title, thumbnail and teacher above.
                    i.putExtra("isRecommend",true);
                    context.startActivity(i);
                }
            });
        }

    }
}
