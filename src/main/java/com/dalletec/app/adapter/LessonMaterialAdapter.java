/*
 * Lists the study materials for a lesson, showing only each item's title in a single TextView.
 * Rows are recycled through a ViewHolder kept in each view's tag, as in the other list adapters.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.LessonMaterialModel;

import java.util.List;

/**
 * 课程资料列表（播放界面的资料栏）：资料名称
 */
public class LessonMaterialAdapter extends BaseAdapter {
	private Context context;
	private List<LessonMaterialModel.DataBean> list;

	public LessonMaterialAdapter(Context context, List<LessonMaterialModel.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list so the list shows nothing; every other method expects the list
		// to be set.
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
		ViewHolder holder;
		// Only a fresh row needs the title view looked up; a recycled row carries it in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lesson_material, null);
			holder.tv_material_title = (TextView) convertView.findViewById(R.id.tv_material_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is reassigned every time since a recycled row still shows the previous
		// material's title.
		holder.tv_material_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_material_title; // 资料名称
	}
}
