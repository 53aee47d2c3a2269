package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.TongjiModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 统计明细：姓名、账号、注册日期，最后一行是加载更多的底部
 */
public class TongjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TongjiModel> tongjiModelList;
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;
    static final int LOADING_MORE = 1;//上拉加载更多
    static final int NO_MORE = 2;//没有更多了
    int footer_state = LOADING_MORE;

    public TongjiAdapter(Context context, List<TongjiModel> list) {
        mContext = context;
        this.tongjiModelList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tongji, parent, false);
            return new ViewHolder(view);
        }
        View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
        return new FootViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            TongjiModel model = tongjiModelList.get(position);
            ((ViewHolder) holder).name.setText(model.getRealname());
            ((ViewHolder) holder).phone.setText(model.getUsername());
            ((ViewHolder) holder).data.setText(toTimeString(model.getRegdate()));
        } else if (holder instanceof FootViewHolder) {
            switch (footer_state) {
                case LOADING_MORE:
                    ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    ((FootViewHolder) holder).tv_state.setText("没有更多啦~");
                    ((FootViewHolder) holder).tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }
    }

    /**
     * 数据条数加底部一行，没有数据时为0
     */
    @Override
    public int getItemCount() {
        return tongjiModelList != null && tongjiModelList.size() > 0 ? tongjiModelList.size() + 1 : 0;
    }

    /**
     * 改变底部的状态
     */
    public void changeState(int state) {
        this.footer_state = state;
        this.notifyDataSetChanged();
    }

    /**
     * 把秒级时间戳格式化为 yyyy.MM.dd
     */
    public String toTimeString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(Long.parseLong(time) * 1000);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView data;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            data = itemView.findViewById(R.id.data);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            tv_state = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        }
    }
}
