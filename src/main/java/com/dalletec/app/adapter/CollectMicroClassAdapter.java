/*
 * Lists the member's collected micro-class items as thumbnail cards, each with a section label and
 * a delete icon. Tapping delete opens a confirm dialog. Confirming calls SquareNetwork.delFavorite
 * on a worker thread with the member token (empty when no member is set), the type "2" and the
 * item's fid. The outcome is posted to hand_delete, which on success removes the matching row and
 * refreshes the list, and on failure shows a toast. Rows are recycled through the H holder kept in
 * each view's tag.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShowToast;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class CollectMicroClassAdapter extends BaseAdapter {

    private List<MyCollectModel> list;
    private Context              context;

    public CollectMicroClassAdapter(List<MyCollectModel> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View v, ViewGroup parent) {
        H h = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_microclass_type_collect, null);
            h = new H();
            h.iv_isFree = (ImageView) v.findViewById(R.id.iv_isFree);
            h.iv_delete_video = (ImageView) v.findViewById(R.id.iv_delete_video);
            h.wiv_microClassType_thumb = (WebImageView) v.findViewById(R.id.wiv_microClassType_thumb);
            // The context must be an Activity because of this cast; any other Context throws
            // ClassCastException on the first inflate.
            int width = DensityUtil.getWidth((Activity) context);
            // The height is half the screen width minus 10, scaled by 200/330. For example, a
            // width of 720 gives (360 - 10) / 330.0 * 200 = 212.12, which truncates to 212.
            int height = (int) (((width / 2) - 10) / 330.0 * 200);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            h.wiv_microClassType_thumb.setLayoutParams(lp);
            h.tv_microClassType_section = (TextView) v.findViewById(R.id.tv_microClassType_section);
            v.setTag(h);
        } else {
            h = (H) v.getTag();
        }

        // The listener is reattached on every bind so that a recycled view's delete icon captures
        // this row's position, not the position it was first built for.
        h.iv_delete_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUpdateDialog(position);
            }
        });
        h.wiv_microClassType_thumb.setImageWithURL(context, list.get(position).getImgurl());
        h.tv_microClassType_section.setText(String.format("更新至第%s节", list.get(position).getSection()));
        return v;
    }

    class H {
        ImageView         iv_isFree;
        WebImageView      wiv_microClassType_thumb;
        TextView          tv_microClassType_section;
        ImageView         iv_delete_video;
    }

    private void showUpdateDialog(final int position) {
        final MyAlertDialog md = new MyAlertDialog(context);
        md.setTitle("取消我的收藏提示");
        TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText("取消收藏？");
        md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                md.dismiss();
                // The fid is read from the list when the user confirms, using the position
                // captured when the dialog was opened.
                deleteMyLog(FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo.getTokenid(),
                        list.get(position).getFid());
            }
        });
        md.show();
        md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                md.dismiss();
            }
        });
        md.show();
    }

    /**
     * The network call runs off the UI thread. Success posts what=102 with the fid as obj; failure
     * posts what=103 with a fixed failure text.
     */
    private void deleteMyLog(final String tokenid,final String fid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                boolean if_del_success = SquareNetwork.delFavorite(tokenid, "2",fid, sb);
                if (if_del_success) {
                    hand_delete.sendMessage(hand_delete.obtainMessage(102, fid));
                } else {
                    Message msg = new Message();
                    msg.obj = "删除失败";
                    msg.what = 103;
                    hand_delete.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the adapter. The
     * list removal and notifyDataSetChanged therefore run there, not on the worker thread.
     */
    private Handler hand_delete = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 102:
                    // Removes the row whose fid matches the deleted favourite.
                    for (int i = 0; i < list.size(); i++) {
                        // Only the first row with an equal fid is removed. If none matches, the
                        // list is unchanged but still notified.
                        if (msg.obj.equals(list.get(i).getFid())) {
                            list.remove(i);
                            break;
                        }
                    }
                    CollectMicroClassAdapter.this.notifyDataSetChanged();
                    break;
                case 103:
                    ShowToast.st(context, msg.obj.toString());
                    break;
            }
        }
    };
}
