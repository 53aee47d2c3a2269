/*
 * Shows team members in a RecyclerView with one extra footer row that reports the paging state.
 * getItemCount adds the footer only when there is at least one member, and getItemViewType marks
 * the last position as the footer. onCreateViewHolder and onBindViewHolder then pick the holder
 * and the binding by that type. Callers switch the footer between loading and no-more through
 * changeState, which redraws every row.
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
import com.dalletec.app.model.TongjiModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class TuanduiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TongjiModel> tongjiModelList;
    public static final String TAG = "TuanduiAdapter";

    /**
     * item显示类型
     */

    static final int TYPE_ITEM = 0;
    /**
     * 底部FootView
     */
    static final int TYPE_FOOTER = 1;
    static final int LOADING_MORE = 1;//上拉加载更多
    static final int NO_MORE = 2;//没有更多了
    /**
     * Read by onBindViewHolder each time the footer is bound. LOADING_MORE and NO_MORE share
     * values with the view-type constants, but they are a separate set.
     */
    int footer_state = LOADING_MORE;//默认状态  上拉加载更多
    public TuanduiAdapter(Context context,List<TongjiModel> list) {
        mContext = context;
        this.tongjiModelList = list;
    }

    @Override
    public int getItemViewType(int position) {

        // 判断是否是最后item
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuandui,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }else if(viewType == TYPE_FOOTER){
            // Inflated with no parent, so the layout_ attributes on the layout file's root are not
            // applied.
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        }
        return null;
    }


    //将数据和界面绑定

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){//如果有多中类型，可以通过子类进行判断
            // This branch only runs for item positions, which are always below the list size, so
            // the index is in range.
            TongjiModel model = tongjiModelList.get(position);
            ((ViewHolder) holder).name.setText(model.getRealname());
            ((ViewHolder) holder).phone.setText(model.getUsername());
            ((ViewHolder) holder).data.setText(toTimeString(model.getRegdate()));
            // The click listener only logs, and it is reattached on every bind because holders are
            // reused.
            holder.itemView.setOnClickListener(view -> Log.d(TAG, "onBindViewHolder: 我被点击了！"));
        }else if(holder instanceof FootViewHolder){
            if(position == 0){
                ((FootViewHolder)holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder)holder).tv_state.setText("");
            }
            // Any other footer_state value leaves the footer's views as they were last bound.
            switch (footer_state){
                case LOADING_MORE:
                    ((FootViewHolder)holder).mProgressBar.setVisibility(View.VISIBLE);
                    ((FootViewHolder)holder).tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    ((FootViewHolder)holder).mProgressBar.setVisibility(View.GONE);
                    ((FootViewHolder)holder).tv_state.setText("没有更多啦~");
                    ((FootViewHolder)holder).tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }

    }

    /*
     * 在这里的两个方法
     * getItemViewType和onBindviewholder一个作用是，
     * 当有多个类型的View的时候，需要区分时使用
     * 我们可以取到当前列表的每一个position
     * 然后才能知道我们此刻要显示的是什么样的View
     * 正因为居于这个，我们就有底部提示
     * */

    /**
     * 这个用来判断 Item的个数（含底部FootView）
     */
    @Override
    public int getItemCount() {
        // An empty or null list yields 0, so no lone footer is shown. For example, 5 members give
        // 6 rows.
        return tongjiModelList != null && tongjiModelList.size() > 0 ? tongjiModelList.size() + 1 : 0 ;
    }

    /**
     * 改变脚布局的状态
     */
    public void changeState(int state) {
        this.footer_state = state;
        // A full notifyDataSetChanged rebinds all rows, so the footer picks up the new state.
        this.notifyDataSetChanged();
    }

    /**
     * 把秒级时间戳格式化为 yyyy.MM.dd
     */
    public String toTimeString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // The seconds value is scaled to milliseconds and formatted in the default time zone. For
        // example, "86400" gives 1970.01.02 in UTC, and non-numeric text throws
        // NumberFormatException.
        String d = sdf.format(Long.parseLong(time)*1000);
        return d;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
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
