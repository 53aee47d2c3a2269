/*
 * Lists a course's videos as numbered sections, each with its duration and the lecturer's name.
 * The row whose index equals current is drawn with a light background and blue name, lecturer and
 * duration text. All other rows get a transparent background and grey text. Rows are recycled
 * through the H holder kept in each view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassVideoListModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class MicroClassVideoListAdapter extends BaseAdapter {
	private List<MicroClassVideoListModel> list;
	private Context context;
	/**
	 * Index of the playing or selected row. It defaults to 0, so the first row is highlighted
	 * before any setCurrent call; an index outside the list highlights nothing.
	 */
	private int current = 0;
	private String lecturer;
	
	public MicroClassVideoListAdapter(List<MicroClassVideoListModel> list, Context context, String lecturer) {
		super();
		this.list = list;
		this.context = context;
		this.lecturer = lecturer;
	}
	
	/**
	 * Stores the index without refreshing. The caller must rebind the list, for example with
	 * notifyDataSetChanged, for the highlight to move.
	 */
	public void setCurrent(int value){
		current = value;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H h;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_microclass_video_item, null);
			h = new H();
			h.tv_microclass_videDuration = (TextView) convertView.findViewById(R.id.tv_microclass_videDuration);
			h.tv_microclass_videName = (TextView) convertView.findViewById(R.id.tv_microclass_videName);
			h.tv_microclass_videTeacher = (TextView) convertView.findViewById(R.id.tv_microclass_videTeacher);
			h.wiv_microclass_video_img = (WebImageView) convertView.findViewById(R.id.wiv_microclass_video_img);
			convertView.setTag(h);
		}
		else
		{
			h = (H) convertView.getTag();
		}
		// The duration is shown exactly as the model returns it, after the "时长：" prefix.
		h.tv_microclass_videDuration.setText("时长："+list.get(position).getDuration());
		// The section number is the position plus one, so the third row reads "第3节：" followed by
		// its title.
		h.tv_microclass_videName.setText("第"+(position+1)+"节："+list.get(position).getTitle());
		h.tv_microclass_videTeacher.setText("讲师："+lecturer);
		// All three text colours and the background are set in both branches. A recycled view
		// would otherwise carry the colours of the row it showed before.
		if(current == position)
		{
			convertView.setBackgroundColor(Color.rgb(0xf9, 0xf9, 0xf9));
			h.tv_microclass_videName.setTextColor(context.getResources().getColor(R.color.general_back_blue));
			h.tv_microclass_videTeacher.setTextColor(context.getResources().getColor(R.color.general_back_blue));
			h.tv_microclass_videDuration.setTextColor(context.getResources().getColor(R.color.general_back_blue));
		}
		else
		{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparency));
			h.tv_microclass_videName.setTextColor(context.getResources().getColor(R.color.general_grey));
			h.tv_microclass_videTeacher.setTextColor(context.getResources().getColor(R.color.general_grey));
			h.tv_microclass_videDuration.setTextColor(context.getResources().getColor(R.color.general_grey));
		}
		return convertView;
	}
	
	class H
	{
		WebImageView wiv_microclass_video_img;
		TextView tv_microclass_videName;
		TextView tv_microclass_videTeacher;
		TextView tv_microclass_videDuration;
	}
}
