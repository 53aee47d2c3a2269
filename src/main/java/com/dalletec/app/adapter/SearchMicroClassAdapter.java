/*
 * Fills grid cells from a list of micro-class models, each showing a thumbnail, the latest section
 * and a title. getView inflates a cell only when no view is recycled. At that point it also sizes
 * the thumbnail from the screen width and caches the child views in a ViewHolder tag. Every call
 * then rebinds the texts and image for the given position.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class SearchMicroClassAdapter extends BaseAdapter
{
    private List<MicroClassListModel> list;
    private Context context;

    public SearchMicroClassAdapter(List<MicroClassListModel> list, Context context)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero cells, but getItem and getView still assume the list is non-null.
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
    public View getView(int position, View v, ViewGroup parent)
    {
        ViewHolder h;
        if (v == null)
        {
            v = LayoutInflater.from(context).inflate(
                    R.layout.adapter_microclass_type, null);
            h = new ViewHolder();
            h.iv_isFree = (ImageView) v.findViewById(R.id.iv_isFree);
            h.wiv_microClassType_thumb = (WebImageView) v
                    .findViewById(R.id.wiv_microClassType_thumb);
            // The context is cast to Activity, so any other Context type throws a
            // ClassCastException here.
            int width = DensityUtil.getWidth((Activity) context);
            // The height keeps a 330:200 ratio on half the screen width minus 10. For example, a
            // width of 1080 gives 530, then 530 / 330.0 * 200 = 321.2, which truncates to 321.
            int height = (int) (((width / 2 - 10) / 330.0) * 200);
            // Because the size is applied only at inflation, recycled cells keep the height they
            // were first given.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            h.wiv_microClassType_thumb.setLayoutParams(lp);
            h.tv_microClassType_section = (TextView) v
                    .findViewById(R.id.tv_microClassType_section);
            h.tv_microClass_title = (TextView) v
                    .findViewById(R.id.tv_microClass_title);
            v.setTag(h);
        } else
        {
            h = (ViewHolder) v.getTag();
        }
        h.wiv_microClassType_thumb.setImageWithURL(context, list.get(position)
                .getThumb());
        // The section value is placed into the format's %s, so section 12 reads "更新至第12节".
        h.tv_microClassType_section.setText(String.format("更新至第%s节", list.get(
                position).getSection()));
        h.tv_microClass_title.setText(list.get(position).getTitle());
        return v;
    }

    class ViewHolder
    {
        WebImageView wiv_microClassType_thumb;
        TextView tv_microClassType_section;
        TextView tv_microClass_title;
        ImageView iv_isFree;
    }
}
