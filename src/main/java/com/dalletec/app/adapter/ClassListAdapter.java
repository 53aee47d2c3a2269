/*
 * Lists a user's classes with a rounded thumbnail, title and student count. getView builds a new
 * row on every call without using convertView, so each row's views are inflated and looked up each
 * time the row is shown.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MyClassListModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

public class ClassListAdapter extends BaseAdapter{
	private Context context;
	private List<MyClassListModel.DataBean> list;
	
	public ClassListAdapter(Context context,List<MyClassListModel.DataBean> list){
		this.context=context;
		this.list=list;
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
	public View getView(int position, View convertView,  ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		View v=LayoutInflater.from(context).inflate(R.layout.adapter_classlist, parent,false);
		holder.riv_class_img=(RoundAngleImageView)v.findViewById(R.id.riv_class_img);
		holder.tv_class_className=(TextView)v.findViewById(R.id.tv_class_className);
		holder.tv_class_stuNum=(TextView)v.findViewById(R.id.tv_class_stuNum);
		v.setTag(holder);
		
		holder.riv_class_img.setImageWithURL(context,list.get(position).getMiddlePicture());
		holder.tv_class_className.setText(list.get(position).getTitle());
		// The student count follows a fixed label; for example, 30 students shows the label
		// followed by 30.
		holder.tv_class_stuNum.setText("人数:"+list.get(position).getStudentNum());
		return v;
	}
	
	private class ViewHolder{
		private RoundAngleImageView riv_class_img;
		private TextView tv_class_className,tv_class_stuNum;
	}

}
