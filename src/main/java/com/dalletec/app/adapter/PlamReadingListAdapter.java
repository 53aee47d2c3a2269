/*
 * Feeds a ListView that shows the reading articles (PlamReadingListModel). When banners are given,
 * the first row is an auto-scrolling banner carousel and the articles follow it. The constructor
 * sets isContainAD only for a non-empty banner list, and that flag shifts every article index by
 * one in getItem and getView. The banner row is built again on each getView call: a ViewFlow with
 * a BannerAdapter, a circle indicator, a 4500 ms auto-scroll timer and a height scaled to the
 * screen width. Article rows reuse a ViewHolder from the tag.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.widget.CircleFlowIndicator;
import com.dalletec.app.widget.ViewFlow;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 掌阅的列表
 *
 */
public class PlamReadingListAdapter extends BaseAdapter {
    private List<PlamReadingListModel> list = null;
    private List<Banner> listAD = null;
    private Context context = null;
    private boolean isContainAD = false;

    public PlamReadingListAdapter(List<Banner> listAD,
                                  List<PlamReadingListModel> list, Context context) {
        this.list = list;
        this.context = context;
        // A null or empty banner list leaves listAD null and isContainAD false, so the checks on
        // either field agree.
        if (listAD != null && listAD.size() > 0) {
            this.listAD = listAD;
            isContainAD = true;
        }
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        int size = list.size();
        // listAD is non-null only when banners exist, so one extra row is added for the carousel.
        // For example, 2 banners and 5 articles give 6 rows.
        if (listAD != null) {
            size += 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (isContainAD) {
            if (position == 0) {
                // Position 0 returns only the first banner, not the whole banner list.
                return listAD.get(position);
            } else {
                return list.get(position - 1);
            }
        } else {
            return list.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The banner row ignores convertView and inflates a fresh layout on every call, which also
        // restarts the auto-scroll timer.
        if (isContainAD && position == 0) {
            FlowHolder flowHolder = null;
            flowHolder = new FlowHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.xml_ad, parent, false);
            flowHolder.vf = (ViewFlow) convertView.findViewById(R.id.viewflow);

            View view = LayoutInflater.from(context).inflate(
                    R.layout.circleflow_indicato, parent, false);
            CircleFlowIndicator indic = (CircleFlowIndicator) view
                    .findViewById(R.id.viewflowindic);

            // The side buffer is set to the actual number of banner images.
            flowHolder.vf.setmSideBuffer(listAD.size()); // 实际图片张数
            flowHolder.vf.setFlowIndicator(indic);

            LinearLayout ll = (LinearLayout) convertView
                    .findViewById(R.id.ll_circleFlowIndicator_parent);
            // The indicator comes from its own layout and is attached to the container in the
            // banner layout, after it was handed to the ViewFlow.
            ll.addView(view);

            flowHolder.vf.setTimeSpan(4500);
            flowHolder.vf.startAutoFlowTimer(); // 启动自动播放
            flowHolder.vf.setAdapter(new BannerAdapter(listAD, context));
            // The context must be an Activity, or this cast throws ClassCastException.
            int width = (int) DensityUtil
                    .getWidth((Activity) context);

            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                    width, (int) ((width / 720.0) * 370));
            flowHolder.vf.setLayoutParams(linearParams);
        } else {
            ViewHolder holder = new ViewHolder();
            // A banner row carries no tag, so a recycled banner view is never mistaken for an
            // article row, and a new article layout is inflated instead.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_plam_reading_listitem, null);
                holder.wiv_img = (WebImageView) convertView.findViewById(R.id.iv_zhangyue_img);
                holder.name = (TextView) convertView.findViewById(R.id.tv_zhangyue_name);
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_zhangyue_time);
                holder.read = (TextView) convertView.findViewById(R.id.tv_zhangyue_read);
                holder.comments = (TextView) convertView.findViewById(R.id.tv_zhangyue_comments);
                convertView.setTag(holder);
            }
            int innerPosition = 0;
            if (isContainAD) {
                // With a banner present, list position 1 maps to article 0.
                innerPosition = position - 1;
            } else {
                innerPosition = position;
            }
            holder.wiv_img.setImageWithURL(context, list.get(innerPosition).getThumb(),
                    R.mipmap.noimg_100, 300);
            Log.i("zhangyue", list.get(innerPosition).getThumb() + "");
            holder.name.setText(list.get(innerPosition).getTitle());
            holder.read.setText(list.get(innerPosition).getClick());
            // Shows the first ten characters of the input time; a shorter string throws
            // StringIndexOutOfBoundsException.
            holder.time.setText(list.get(innerPosition).getInputtime().substring(0, 10));
            holder.comments.setText(list.get(innerPosition).getComment());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView comments;
        private TextView read;
        private TextView time;
        WebImageView wiv_img;
    }

    private class FlowHolder {
        private ViewFlow vf;
    }

}
