/*
 * List adapter for region names that marks one row as selected. The selection index lives in the
 * adapter and is changed by notifyDataSetChanged(int), which also redraws the list.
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
import com.dalletec.app.model.CityModel;

import java.util.List;

/**
 * 地区列表：名称，选中项后面打勾
 */
public class CitySelectAdapter extends BaseAdapter {
	private Context context;
	private List<CityModel> list;
	private int selected; // 选中项，-1为没有

	/**
	 * selected is a row position in list, not an item id.
	 */
	public CitySelectAdapter(Context context, List<CityModel> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
	}

	/**
	 * 改变选中项并刷新
	 */
	public void notifyDataSetChanged(int selected) {
		// Passing -1 clears the mark; passing 3 shows the mark on row 3 only.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_select, null);
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			holder.iv_city_selected = (ImageView) convertView.findViewById(R.id.iv_city_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_city_name.setText(list.get(position).getName());
		// Visibility is set both ways on each bind so a recycled row that was selected loses its
		// mark; a value outside 0..count-1 marks nothing.
		holder.iv_city_selected.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_city_name; // 名称
		ImageView iv_city_selected; // 选中标记
	}
}
