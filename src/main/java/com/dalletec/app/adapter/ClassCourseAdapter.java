/*
 * Lists courses with a thumbnail, title and price, switching each row between a priced look and a
 * free look based on the parsed price. Rows are reused through a ViewHolder kept in the row's tag.
 * Both branches of the price check therefore set every view they touch, so a recycled row does not
 * keep the previous course's state.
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
import com.dalletec.app.model.ClassRoomModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class ClassCourseAdapter extends BaseAdapter{
	private List<ClassRoomModel> list;
	private Context context;
	
	public ClassCourseAdapter(List<ClassRoomModel> list,Context context){
		this.list=list;
		this.context=context;
	}
	
	@Override
	public int getCount() {

		// The list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder=null;
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.adapter_microclass_type, parent,false);
			holder=new ViewHolder();
			holder.wiv_ragment2Item_thumb=(WebImageView)convertView.findViewById(R.id.wiv_ragment2Item_thumb);//课程头像
			holder.tv_fragment2Item_name=(TextView)convertView.findViewById(R.id.tv_fragment2Item_name);//课程名称
			holder.tv_fragment2Item_lessonNum=(TextView)convertView.findViewById(R.id.tv_fragment2Item_lessonNum);//课程课时
			holder.tv_fragment2Item_Free=(TextView)convertView.findViewById(R.id.tv_fragment2Item_Free);//课程免费
			holder.tv_fragment2Item_price=(TextView)convertView.findViewById(R.id.tv_fragment2Item_price);//课程价格
			holder.tv_fragment2Item_studentNum=(TextView)convertView.findViewById(R.id.tv_fragment2Item_studentNum);//学生人数
			holder.img_freeicon=(ImageView)convertView.findViewById(R.id.img_freeicon);//免费图标
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The thumbnail is loaded without a placeholder resource, unlike the avatar loads in the
		// other adapters.
		holder.wiv_ragment2Item_thumb.setImageWithURL(context, list.get(position).getMiddlePicture());
		holder.tv_fragment2Item_name.setText(list.get(position).getTitle());
		// The price text is set even for free courses; the check below hides it when it is not
		// needed.
		holder.tv_fragment2Item_price.setText("￥"+list.get(position).getPrice() );
		// Example: a price that parses to 12.5 shows img_freeicon and the price and hides
		// tv_fragment2Item_Free; a price that parses to 0 shows only tv_fragment2Item_Free.
		if(FrameUtilClass.parseDouble(list.get(position).getPrice())>0){
			holder.img_freeicon.setVisibility(View.VISIBLE);
			holder.tv_fragment2Item_price.setVisibility(View.VISIBLE);
			holder.tv_fragment2Item_Free.setVisibility(View.GONE);
		}else {
			holder.tv_fragment2Item_price.setVisibility(View.GONE);
			holder.tv_fragment2Item_Free.setVisibility(View.VISIBLE);
			holder.img_freeicon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		WebImageView wiv_ragment2Item_thumb;
		ImageView img_freeicon;
		TextView tv_fragment2Item_name,tv_fragment2Item_lessonNum,tv_fragment2Item_Free,
		tv_fragment2Item_price,tv_fragment2Item_studentNum;
	}

}
