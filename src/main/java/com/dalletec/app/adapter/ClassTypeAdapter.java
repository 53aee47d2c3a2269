/*
 * List adapter for micro class categories that highlights the selected row. The index starts at 0,
 * and notifyDataSetChanged(int) moves it and redraws.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassTypeModel;

import java.util.List;

/**
 * 微课分类列表：分类名称，选中的分类高亮（默认第一项“全部”）
 */
public class ClassTypeAdapter extends BaseAdapter {
	private Context context;
	private List<MicroClassTypeModel> list;
	/**
	 * Starts at 0 so the first row is highlighted before any choice is made.
	 */
	private int selected = 0; // 选中项

	public ClassTypeAdapter(Context context, List<MicroClassTypeModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 改变选中项并刷新
	 */
	public void notifyDataSetChanged(int selected) {
		// Setting 2 re-renders all rows, so the previous row loses its highlight and row 2 gains
		// it.
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_class_type, null);
			holder.tv_classtype_name = (TextView) convertView.findViewById(R.id.tv_classtype_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_classtype_name.setText(list.get(position).getName());
		// Both branches set the text and background colors, so a recycled row that was highlighted
		// is fully reset. The selected row gets general_back_blue text on white; the rest get
		// general_black on transparency.
		if (position == selected) {
			holder.tv_classtype_name.setTextColor(context.getResources().getColor(R.color.general_back_blue));
			holder.tv_classtype_name.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			holder.tv_classtype_name.setTextColor(context.getResources().getColor(R.color.general_black));
			holder.tv_classtype_name.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_classtype_name; // 分类名称
	}
}
