/*
 * Binds classroom rooms to a RecyclerView, using one fixed layout per room that shows its name
 * and, when present, its scheduled start time. The adapter works directly on the list passed in,
 * so addAll also changes the caller's list.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.apiserver.ResponseBean;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    public static final String TAG = "ClassAdapter";
    private List<ResponseBean.RoomsBean> mTopicList;
    private Context mContext;

    public ClassAdapter(List<ResponseBean.RoomsBean> list, Context context) {
        mTopicList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mTopicList.get(position).getName());
        // An empty or null start time hides the line but keeps its space; a set start time is
        // shown after the fixed start-time label.
        if (TextUtils.isEmpty(mTopicList.get(position).getSchedule_live_start())) {
            holder.start_time.setVisibility(View.INVISIBLE);
        } else {
            holder.start_time.setVisibility(View.VISIBLE);
            holder.start_time.setText("开课时间：" + mTopicList.get(position).getSchedule_live_start());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Static nested class, so a holder keeps no hidden reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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

    @Override
    public int getItemCount() {
        // The list must not be null here, unlike CCClassListAdapter, which treats null as empty.
        return mTopicList.size();
    }

    public void addAll(List<ResponseBean.RoomsBean> list) {
        // Replaces the contents with the given list; both branches end with the same result. This
        // method does not notify the RecyclerView, so callers must do so to show the change.
        if(mTopicList.size() > 0){
            mTopicList.clear();
            mTopicList.addAll(list);
        }else {
            mTopicList.addAll(list);
        }
    }
}
