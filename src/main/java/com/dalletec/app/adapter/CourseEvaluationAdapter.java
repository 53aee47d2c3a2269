/*
 * Fills review rows from a list of ReviewsModel. Each row shows the reviewer's avatar and nickname
 * from the nested user model, the review text, and a star rating parsed from the review's rating
 * string. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ReviewsModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

public class CourseEvaluationAdapter extends BaseAdapter {
    private Context context;
    private List<ReviewsModel> list;
    public CourseEvaluationAdapter(List<ReviewsModel> list, Context context) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list is shown as no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int positoon) {
        return list.get(positoon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView== null){
            // Inflating against the parent with attachToRoot false lets the row take its layout
            // parameters from the parent while ListView attaches the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_evaluation_item,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.riv_evaluation_image = convertView.findViewById(R.id.riv_evaluation_image);
            viewHolder.tv_evaluation_nickname = convertView.findViewById(R.id.tv_evaluation_nickname);
            viewHolder.tv_evaluation_content = convertView.findViewById(R.id.tv_evaluation_content);
            viewHolder.rb_evaluation_rating = convertView.findViewById(R.id.rb_evaluation_rating);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getReviewsUserModel is dereferenced here for the avatar and again for the nickname, so
        // each review needs a user model.
        viewHolder.riv_evaluation_image.setImageWithURL(context,list.get(position).getReviewsUserModel().getSmallAvatar());
        viewHolder.tv_evaluation_content.setText(list.get(position).getContent());
        viewHolder.tv_evaluation_nickname.setText(list.get(position).getReviewsUserModel().getNickname());
        // The rating arrives as a string and FrameUtilClass.parseDouble turns it into a number.
        // That number is narrowed to float because RatingBar.setRating takes a float.
        double pstar= FrameUtilClass.parseDouble(list.get(position).getRating());
        viewHolder.rb_evaluation_rating.setRating((float) pstar);
        return convertView;
    }

    class ViewHolder{
        RoundAngleImageView riv_evaluation_image;
        TextView tv_evaluation_nickname,tv_evaluation_content;
        RatingBar rb_evaluation_rating;
    }
}
