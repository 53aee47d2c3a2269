/*
 * Lists past search keywords, one TextView per SearchRecordModel showing its searchtitle. Rows are
 * recycled by keeping the TextView in a ViewHolder stored as the view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.SearchRecordModel;

import java.util.List;

/**
 * 搜索记录：搜索过的关键字
 */
public class SearchRecordAdapter extends BaseAdapter {
	private Context context;
	private List<SearchRecordModel> list;

	public SearchRecordAdapter(Context context, List<SearchRecordModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty list; getItem and getView assume one was given.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_record, null);
			holder.tv_search_record = (TextView) convertView.findViewById(R.id.tv_search_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only searchtitle is shown; the record's other fields are not displayed in the row.
		holder.tv_search_record.setText(list.get(position).getSearchtitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_search_record; // 关键字
	}
}
