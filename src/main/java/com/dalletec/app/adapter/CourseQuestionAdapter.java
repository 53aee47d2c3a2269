/*
 * Lists questions about a course from QuestionListModel.DataBean entries. Each row shows the
 * asker's nickname and medium avatar, the question text, its created-time string as given, and a
 * reply count. A static ViewHolder kept as the row tag caches the five child views, so recycled
 * rows only rebind data.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.QuestionListModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

public class CourseQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionListModel.DataBean> list;
    public CourseQuestionAdapter(Context context, List<QuestionListModel.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; the other methods still index into it directly.
        if(list!=null){
            return list.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so a caller that needs to identify a row must use its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_question, parent,false);
            holder = new ViewHolder();
            holder.nicknameText = convertView.findViewById(R.id.tv_question_nickname);
            holder.contentText = convertView.findViewById(R.id.tv_question_content);
            holder.timeText = convertView.findViewById(R.id.tv_question_time);
            holder.numText = convertView.findViewById(R.id.tv_question_num);
            holder.riv_question_image = convertView.findViewById(R.id.riv_question_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // getUser is dereferenced here and again for the avatar below, so each entry needs a user.
        holder.nicknameText.setText(list.get(position).getUser().getNickname());
        holder.contentText.setText(list.get(position).getContent());
        holder.timeText.setText(list.get(position).getCreatedTime());
        // The reply count is wrapped as 已回复(n); a post count of 4 shows 已回复(4).
        holder.numText.setText("已回复(" + list.get(position).getPostNum() + ")");
        holder.riv_question_image.setImageWithURL(context, list.get(position).getUser().getMediumAvatar());
        return convertView;
    }

    /**
     * Declared static, so holders keep no reference to the adapter instance.
     */
    static private class ViewHolder{
        TextView nicknameText,contentText,timeText,numText;
        RoundAngleImageView riv_question_image;
    }
}
