/*
 * Displays replies (ReplyModel.DataBean) in a ListView using the adapter_course_question layout:
 * the replier's avatar, nickname, reply content and created time, with the count area hidden.
 * Child views are cached in a ViewHolder stored as the row tag, and every field is rebound on each
 * call.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ReplyModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

public class QuestionReplyAdapter extends BaseAdapter {
    private Context context;
    private List<ReplyModel.DataBean> list;

    public QuestionReplyAdapter(Context context, List<ReplyModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent yet.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_course_question, viewGroup, false);
            //用来绑定控件
            holder.imageView = (RoundAngleImageView) view.findViewById(R.id.riv_question_image);
            //名字
            holder.textView1 = (TextView) view.findViewById(R.id.tv_question_nickname);
            //问题
            holder.textView2 = (TextView) view.findViewById(R.id.tv_question_content);
            //时间
            holder.textView3 = (TextView) view.findViewById(R.id.tv_question_time);
            //数量
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.ll_question_num);
            //设置标签
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //用来给item的控件赋值
        //给问答用户的头像赋值
        holder.imageView.setImageWithURL(context, list.get(position).getUser().getMediumAvatar());
        //给昵称赋值
        holder.textView1.setText(list.get(position).getUser().getNickname());
        //设置问题
        holder.textView2.setText(list.get(position).getContent());
        //设置时间
        holder.textView3.setText(list.get(position).getCreatedTime());
        //隐藏数量
        holder.linearLayout.setVisibility(View.GONE);

        return view;
    }

    //绑定
    private static class ViewHolder {
        //用来绑定控件id
        //图片
        RoundAngleImageView imageView;
        //昵称
        TextView textView1;
        //问题
        TextView textView2;
        //时间
        TextView textView3;
        //数量
        LinearLayout linearLayout;
    }
}
