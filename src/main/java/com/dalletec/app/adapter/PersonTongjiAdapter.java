/*
 * Shows share records (FenxiangModel) in a RecyclerView, followed by one footer row that reports
 * the paging state. getItemCount adds one slot for the footer when the list is non-empty.
 * getItemViewType marks the last slot as the footer, and onCreateViewHolder and onBindViewHolder
 * choose the layout and binding by that type. Callers move footer_state through changeState, which
 * rebinds every row so the footer switches between a spinner with loading text and a grey "no
 * more" message.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.FenxiangModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 个人分享记录列表的适配器，末尾带加载更多的页脚
 */
public class PersonTongjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    //item类型
    static final int TYPE_ITEM = 0;  //普通Item View
    /**
     * Given only to the last position, which holds the footer.
     */
    static final int TYPE_FOOTER = 1;  //页脚View
    //上拉加载更多
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    public static final String TAG = "PersonTongjiAdapter";
    /**
     * Starts in the loading state; in this class only changeState alters it.
     */
    int footer_state = LOADING_MORE;
    private List<FenxiangModel> fenxiangModels;

    public PersonTongjiAdapter(Context context, List<FenxiangModel> lists) {
        this.mContext = context;
        this.fenxiangModels = lists;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = TYPE_ITEM;
        // 因为分页，所以position=getItemCount()-1(获取全部item数量-1)则是FooterView
        if ((position + 1) == getItemCount()) {
            itemType = TYPE_FOOTER;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // item布局
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_person_tongji, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //footer布局
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(view);
        }
        // Only the two types from getItemViewType ever reach here, so this branch is not taken for
        // them.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Item rows occupy positions 0 to size-1 because the footer is last, so the position
            // indexes the list directly.
            FenxiangModel fenxiangModel = fenxiangModels.get(position);
            // A relation type of "3" shows the invitation-card label and every other value shows
            // the web-page label; a null relation type would throw here.
            if (fenxiangModel.getRelation_type().equals("3")){
                ((ViewHolder) holder).type.setText("邀约卡");
            }else {
                ((ViewHolder) holder).type.setText("网页");
            }

            ((ViewHolder) holder).title.setText(fenxiangModel.getTitle());
            ((ViewHolder) holder).time.setText(toTimeString(fenxiangModel.getCreated_at()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onBindViewHolder: 我被点击了！");
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footer at position 0 first has its spinner hidden and its text cleared; the
            // footer_state switch below then overwrites both.
            switch (position) {
                case 0:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("");
            }
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    // The grey colour is set only in this branch; the LOADING_MORE branch leaves
                    // the text colour unchanged.
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // 获取全部子项+1个页脚
        return ((null != fenxiangModels && fenxiangModels.size() > 0) ? fenxiangModels.size() + 1 : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //item布局控件
        private TextView type;
        private TextView title;
        private TextView time;

        public ViewHolder(View view) {
            super(view);
            this.type = (TextView) view.findViewById(R.id.type);
            this.title = (TextView) view.findViewById(R.id.title);
            this.time = (TextView) view.findViewById(R.id.time);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        //footer布局控件
        private ProgressBar mProgressBar;
        private TextView tv_state;

        public FootViewHolder(View view) {
            super(view);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            this.tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, not only the footer, so a single call refreshes the
     * footer text and spinner.
     */
    public void changeState(int state) {
        this.footer_state = state;
        notifyDataSetChanged();
    }

    /**
     * Treats the value as seconds since the epoch, multiplies it by 1000 to get milliseconds, and
     * formats it in the device's default time zone as year.month.day. A non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    public String toTimeString(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        long time = Long.parseLong(timeStamp) * 1000;
        return simpleDateFormat.format(time);
    }
}
