/*
 * Shows classroom rooms in a RecyclerView, followed by one footer row that reports the paging
 * state. getItemCount adds a slot for the footer, getItemViewType marks the last slot as the
 * footer, and onCreateViewHolder and onBindViewHolder branch on that type. Callers switch the
 * footer between loading and finished through changeState, which redraws the whole list.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.apiserver.ResponseBean;

import java.util.List;

public class CCClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CCClassListAdapter";
    private List<ResponseBean.RoomsBean> mTopicList;
    private Context mContext;
    /**
     * These view types are returned by getItemViewType and checked in onCreateViewHolder.
     */
    static final int TYPE_ITEM=0;
    static final int TYPE_FOOTER=1;
    /**
     * Footer states are held in footer_state, which starts as LOADING_MORE.
     */
    static final int NO_MORE = 2;
    static final int LOADING_MORE = 1;

    int footer_state = LOADING_MORE;
    public CCClassListAdapter(Context context, List<ResponseBean.RoomsBean> list) {
        mContext = context;
        mTopicList = list;
    }
    @Override
    public int getItemViewType(int position) {
        // The last slot is the footer. With 5 rooms getItemCount is 6, so position 5 is the footer
        // and positions 0 to 4 are rooms.
        if(position + 1 == getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_room, parent, false);
            return new ViewHolder(view);
        }else if(viewType == TYPE_FOOTER){
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout,null);
            return new FootViewHolder(view);
        }
        // Any other view type yields null, but getItemViewType only produces the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            // The position maps straight to the room index because the footer always comes after
            // all the rooms.
            final ResponseBean.RoomsBean bean = mTopicList.get(position);
            ViewHolder itemHolder = ((ViewHolder) holder);
            itemHolder.name.setText(bean.getName());

            if (TextUtils.isEmpty(bean.getSchedule_live_start())) {
                // INVISIBLE rather than GONE keeps the start-time line's space in the layout.
                itemHolder.start_time.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.start_time.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).start_time.setText("开课时间：" + mTopicList.get(position).getSchedule_live_start());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else if(holder instanceof FootViewHolder){
            FootViewHolder footHolder = (FootViewHolder) holder;
            if(position == 0){
                footHolder.mProgressBar.setVisibility(View.GONE);
                footHolder.tv_state.setText("");
            }

            switch (footer_state) {
                case LOADING_MORE:
                    footHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footHolder.mProgressBar.setVisibility(View.GONE);
                    footHolder.tv_state.setText("没有更多啦~");
                    footHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // With no rooms the count is 0, so even the footer is hidden; otherwise the count is the
        // number of rooms plus one.
        return mTopicList != null && mTopicList.size() > 0 ? mTopicList.size() + 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView detail;
        TextView start_time;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            detail = (TextView) view.findViewById(R.id.detail);
            start_time = (TextView) view.findViewById(R.id.start_time);
        }
    }


    public class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView tv_state;

        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }

    public  void changeState(int state) {
        // A value other than LOADING_MORE or NO_MORE leaves the footer views as they were, because
        // the switch has no default.
        footer_state = state;
        // The full refresh rebinds the footer so the new state shows at once.
        notifyDataSetChanged();
    }

}
