/*
 * Shows the user's saved articles (MyCollectModel) in a ListView, each row with a delete icon.
 * Tapping the icon opens a MyAlertDialog for that row and stores the row index in field p.
 * Confirming calls deleteMyPlamReading with the member token and the item's fid. hand_delete then
 * reacts to message 102 by removing the entry at p and refreshing, or to 103 by showing msg.obj as
 * a toast, so p must be set before a 102 message arrives.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShowToast;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 我的收藏
 *
 */
public class PlamReadingListCollectAdapter extends BaseAdapter {
    private List<MyCollectModel> list = null;
    private Context context = null;
    /**
     * Never set to true in this class, so innerPosition in getView always equals position.
     */
    private boolean isContainAD = false;


    public PlamReadingListCollectAdapter(List<MyCollectModel> list,
                                         Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the ListView queries
        // it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // Reuses the cached ViewHolder only when the recycled view has one in its tag; otherwise
        // it inflates and caches a new one.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_plam_reading_listitem_collect, null);
            holder.wiv_img = (WebImageView) convertView.findViewById(R.id.iv_zhangyue_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_zhangyue_name);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_zhangyue_time);
            holder.read = (TextView) convertView.findViewById(R.id.tv_zhangyue_read);
            holder.comments = (TextView) convertView.findViewById(R.id.tv_zhangyue_comments);
            holder.iv_delete_reading = (ImageView) convertView.findViewById(R.id.iv_delete_reading);
            convertView.setTag(holder);
        }
        // The listener is replaced on every bind, so a recycled row's delete icon always refers to
        // its current position.
        holder.iv_delete_reading.setOnClickListener(new View.OnClickListener() {
            // Copies the position into the listener so the click uses the index this row was bound
            // to.
            final int p = position;

            @Override
            public void onClick(View v) {
                showUpdateDialog(p);
                // Stores the index that hand_delete later removes. It runs right after the dialog
                // opens and before any confirm tap can happen.
                PlamReadingListCollectAdapter.this.p=p;
            }
        });
        int innerPosition = 0;
        if (isContainAD) {
            innerPosition = position - 1;
        } else {
            innerPosition = position;
        }
        holder.wiv_img.setImageWithURL(context, list.get(innerPosition).getImgurl(),
                R.mipmap.noimg_100, 300);
        holder.name.setText(list.get(innerPosition).getTitle());
        holder.read.setText(list.get(innerPosition).getClick());
        holder.time.setText(list.get(innerPosition).getInputtime());
        holder.comments.setText(list.get(innerPosition).getComment());
        return convertView;
    }

    private void showUpdateDialog(final int position) {
        final MyAlertDialog md = new MyAlertDialog(
                context);
        md.setTitle("取消我的收藏提示");
        TextView contentTv = (TextView) md
                .findViewById(R.id.contentTv);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText("是否取消收藏？");
        md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md.dismiss();
                // The token falls back to an empty string when no member info is loaded, and the
                // fid is read from the list when confirm is tapped.
                deleteMyPlamReading(FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo.getTokenid(), list.get(position).getFid());
            }
        });
        md.show();
        md.setCancelText("取消").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        md.dismiss();
                    }
                });
        md.show();
    }

    /**
     * The only record of which row is being deleted, shared between the click listener and
     * hand_delete, so one pending deletion is tracked at a time.
     */
    private int p;

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that creates the
     * adapter, so list.remove and notifyDataSetChanged run on that thread.
     */
    private Handler hand_delete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // Removes by index, using the row recorded when the delete icon was last
                    // tapped.
                    list.remove(p);
                    PlamReadingListCollectAdapter.this.notifyDataSetChanged();
                    break;
                case 103:
                    // Expects msg.obj to be non-null, because toString is called on it.
                    ShowToast.st(context, msg.obj.toString());
                    break;
            }
        }
    };

    private void deleteMyPlamReading(final String tokenId, final String fid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    private class ViewHolder {
        private TextView name;
        private TextView comments;
        private TextView read;
        private TextView time;
        private ImageView iv_delete_reading;
        private WebImageView wiv_img;
    }

}
