/*
 * Binds a list of ZuiXinZhiBoModel items to grid cells. Each cell shows a picture loaded from a
 * URL, a status icon chosen by the item's live status, a start date without the year, a price
 * label and an enrolled-count line. setList swaps in a new list and triggers a redraw, and getView
 * reuses recycled cells through a ViewHolder kept in each view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ZuiXinZhiBoModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class ZuiXinZhiBoAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setList is called; setList keeps the caller's list
     * object itself rather than a copy of it.
     */
    private List<ZuiXinZhiBoModel> list;
    private Context context;

    public ZuiXinZhiBoAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ZuiXinZhiBoModel>();
    }

    public void setList(List<ZuiXinZhiBoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the five findViewById lookups happen once per new cell; a recycled cell
        // gets the same holder back from its tag, so the layout must keep these ids.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shouye_gridview2_item, parent, false);
            viewHolder.imageView1 = (WebImageView) convertView.findViewById(R.id.img1_zuixinzhibo);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.img2_zuixinzhibo);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.text1_zuixinzhibo);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.text2_zuixinzhibo);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.text4_zuixinzhibo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imageView1.setImageWithURL(this.context, list.get(position).getMiddlePicture());

        // Status values 1, 2 and 3 each pick one of three mipmap icons.
        int ls = FrameUtilClass.parseInt(list.get(position).getLiveStatus());
        switch (ls) {
            case 1:
                viewHolder.imageView2.setImageResource(R.mipmap.zt_hf);
                break;
            case 2:
                viewHolder.imageView2.setImageResource(R.mipmap.zt_yg);
                break;
            case 3:
                viewHolder.imageView2.setImageResource(R.mipmap.zt_zb);
                break;
        }
        viewHolder.textView1.setText(FrameUtilClass.getDateNoYear(list.get(position).getStartTime()));

        // A parsed price of 12.0 becomes "￥12.0"; zero or a negative value shows the fixed label
        // instead of a currency amount.
        double price = FrameUtilClass.parseDouble(list.get(position).getPrice());
        viewHolder.textView2.setText(price > 0 ? ("￥" + price) : "免费");

        //加上已报名
        viewHolder.textView4.setText("已报名" + list.get(position).getStudentNum());
        return convertView;
    }

    /**
     * Holds the looked-up child views so getView can skip findViewById for recycled cells.
     */
    private static class ViewHolder {
        WebImageView imageView1;
        ImageView imageView2;
        TextView textView1, textView2, textView3, textView4;
    }
}
