/*
 * Drives a RecyclerView of FenxiangModel items plus one extra footer row at the end that shows
 * load-more progress. getItemCount adds one to the data size, getItemViewType marks the last
 * position as the footer, and onCreateViewHolder and onBindViewHolder pick the item holder or the
 * footer holder by that type. The footer's spinner and text follow footer_state, which a caller
 * switches through changeState as paging loads or runs out. Item dates come from toTimeString,
 * which reads created_at as seconds since the epoch.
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

public class FenxiangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "FenxiangAdapter";
    private Context mContext;
    private List<FenxiangModel> fenxiangModels;
    /**
     * TYPE_FOOTER and LOADING_MORE share the value 1, but they are compared against different
     * things: view types and footer_state.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;
    static final int LOADING_MORE = 1;
    //没有更过数据
    static final int NO_MORE = 2;

    /**
     * The footer state, either LOADING_MORE or NO_MORE, starts as loading. Any other value leaves
     * the footer as it was last bound.
     */
    int footer_state = LOADING_MORE;

    public FenxiangAdapter(Context mContext, List<FenxiangModel> fenxiangModels) {
        this.mContext = mContext;
        this.fenxiangModels = fenxiangModels;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 models getItemCount is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        if (position + 1 == getItemCount())
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fenxiang, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(view);
        }
        // Reached only for a view type other than the two above, and getItemViewType never returns
        // one.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            FenxiangModel fenxiangModel = fenxiangModels.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(fenxiangModel.getRealname());
            viewHolder.title.setText(fenxiangModel.getTitle());
            viewHolder.data.setText(toTimeString(fenxiangModel.getCreated_at()));
            holder.itemView.setOnClickListener(v -> {
                Log.d(TAG, "onBindViewHolder: 我被点击了！");
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            //判断是否是第一页
            if (position == 0) {
                //如果是第一页就隐藏View
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            //按footer_state显示加载状态
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list returns 0, which hides the footer as well, so nothing shows until
        // data exists.
        if (fenxiangModels != null && fenxiangModels.size() > 0) {
            return fenxiangModels.size() + 1;
        }
        return 0;
    }

    /**
     * Redraws every row, not just the footer, after the state changes.
     */
    public void changeState(int status) {
        footer_state = status;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView title;
        private TextView data;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            data = (TextView) itemView.findViewById(R.id.data);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;
        private TextView tv_state;

        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }

    public String toTimeString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        // Multiplies by 1000 because SimpleDateFormat formats milliseconds. For example, "86400"
        // becomes 86400000 ms, one day after the epoch, shown as yyyy.MM.dd in the device time
        // zone. A non-numeric string throws NumberFormatException.
        String format = sdf.format(Long.parseLong(time) * 1000);
        return format;
    }
}
