/*
 * Shows the latest micro-lessons in a grid with cover, title, price and view count. The adapter
 * starts with an empty ArrayList, so it can be attached before data arrives. setList swaps in a
 * new list and calls notifyDataSetChanged so the grid rebinds. Cells are inflated against the
 * parent without attaching them, and their views are kept in a static ViewHolder in the tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ZuiXinWeiKeModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新微课的网格：封面、课程名称、价格、观看人数
 */
public class ZuiXinWeiKeAdapter extends BaseAdapter {
    private List<ZuiXinWeiKeModel> list;
    private Context context;

    public ZuiXinWeiKeAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount return 0 before setList is first called.
        list = new ArrayList<ZuiXinWeiKeModel>();
    }

    public void setList(List<ZuiXinWeiKeModel> list) {
        // The given list is kept by reference and must not be null, since getCount reads its size
        // without a check.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check here, unlike the other adapters; this relies on the list set in the
        // constructor or by setList.
        return list.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and attachToRoot false applies the grid's layout params to
            // the cell without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zuixinweike, parent, false);
            viewHolder.wiv_zuixinweike = (WebImageView) convertView.findViewById(R.id.wiv_zuixinweike);
            viewHolder.tv_zuixinweike_title = (TextView) convertView.findViewById(R.id.tv_zuixinweike_title);
            viewHolder.tv_zuixinweike_price = (TextView) convertView.findViewById(R.id.tv_zuixinweike_price);
            viewHolder.tv_zuixinweike_viewnum = (TextView) convertView.findViewById(R.id.tv_zuixinweike_viewnum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZuiXinWeiKeModel model = list.get(position);
        viewHolder.wiv_zuixinweike.setImageWithURL(context, model.getMiddlePicture(), R.mipmap.noimg_370);
        viewHolder.tv_zuixinweike_title.setText(model.getTitle());
        // The price text is turned into a double by FrameUtilClass.parseDouble and tested against
        // zero.
        double price = FrameUtilClass.parseDouble(model.getPrice());
        // A positive price is shown through Java's double-to-text form, so "20" becomes ￥20.0 and
        // "19.9" becomes ￥19.9; zero or less shows 免费.
        viewHolder.tv_zuixinweike_price.setText(price > 0 ? ("￥" + price) : "免费");
        viewHolder.tv_zuixinweike_viewnum.setText(model.getViewNum() + "人观看");
        return convertView;
    }

    private static class ViewHolder {
        WebImageView wiv_zuixinweike;
        TextView tv_zuixinweike_title, tv_zuixinweike_price, tv_zuixinweike_viewnum;
    }
}
