/*
 * Binds micro-class course entries (MicroClassListModel) to rows that show a thumbnail, title,
 * lesson and play counts, and student count. Each row also shows either the price with an icon or
 * a free label. The price string is parsed with FrameUtilClass.parseDouble, and whether it is
 * positive decides which of those views are visible. Row views are cached in a ViewHolder stored
 * as the view tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class Fragment2Adapter extends BaseAdapter {

	boolean isRefresh = true;

    int position ;
	private Context context;
	private List<MicroClassListModel> list;
    public Fragment2Adapter(List<MicroClassListModel> list, Context context) {
        this.list=list;
        this.context=context;
    }

	@Override
	public int getCount() {
        // A null list gives zero rows; getItem and getView assume it is non-null.
        return list==null?0:list.size();
	}

	@Override
	public Object getItem(int i) {
        return list.get(i);
	}

	@Override
	public long getItemId(int i) {
        return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_microclass_type,viewGroup,false);
            holder=new ViewHolder();
            holder.wiv_ragment2Item_thumb= (WebImageView) convertView.findViewById(R.id.wiv_ragment2Item_thumb);
            holder.tv_fragment2Item_name= (TextView) convertView.findViewById(R.id.tv_fragment2Item_name);
            holder.tv_fragment2Item_lessonNum= (TextView) convertView.findViewById(R.id.tv_fragment2Item_lessonNum);
            holder.tv_fragment2Item_Free= (TextView) convertView.findViewById(R.id.tv_fragment2Item_Free);
            holder.tv_fragment2Item_price= (TextView) convertView.findViewById(R.id.tv_fragment2Item_price);
            holder.tv_fragment2Item_studentNum= (TextView) convertView.findViewById(R.id.tv_fragment2Item_studentNum);
            holder.img_freeicon=convertView.findViewById(R.id.img_freeicon);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.wiv_ragment2Item_thumb.setImageWithURL(context,list.get(i).getMiddlePicture());
        holder.tv_fragment2Item_name.setText(list.get(i).getTitle());
        holder.tv_fragment2Item_lessonNum.setText(String.format("共%s课时　播放%s次",list.get(i).getLessonNum(),list.get(i).getHitNum()));
        // The price text is set even for free entries, because it is hidden below when the parsed
        // price is not positive.
        holder.tv_fragment2Item_price.setText("￥"+list.get(i).getPrice());
        holder.tv_fragment2Item_studentNum.setText(list.get(i).getStudentNum());
            double price= FrameUtilClass.parseDouble(list.get(i).getPrice());
            // Both branches set all three views explicitly, because a recycled row may still show
            // the other state. A price that parses above 0 shows the price and icon; anything else
            // shows only the free label.
            if(price>0){
                holder.img_freeicon.setVisibility(View.VISIBLE);
                holder.tv_fragment2Item_price.setVisibility(View.VISIBLE);
                holder.tv_fragment2Item_Free.setVisibility(View.GONE);
            }else{
                holder.tv_fragment2Item_price.setVisibility(View.GONE);
                holder.tv_fragment2Item_Free.setVisibility(View.VISIBLE);
                holder.img_freeicon.setVisibility(View.GONE);
            }
        return convertView;
	}
    class ViewHolder {
        WebImageView wiv_ragment2Item_thumb;
        TextView tv_fragment2Item_name,tv_fragment2Item_lessonNum,tv_fragment2Item_Free,tv_fragment2Item_price,tv_fragment2Item_studentNum;
        ImageView img_freeicon;
    }
}
