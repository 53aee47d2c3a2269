/*
 * List adapter for a partner school's news and notices that fills each recycled row with the
 * item's title and time, caching the two text views in a ViewHolder tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.CooperationSchoolListNewDynamicModel;

import java.util.List;

/**
 * 合作院校新闻公告列表：标题、时间
 */
public class CooperationSchoolListNewDynamicAdapter extends BaseAdapter {
	private Context context;
	private List<CooperationSchoolListNewDynamicModel> list;

	public CooperationSchoolListNewDynamicAdapter(Context context, List<CooperationSchoolListNewDynamicModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows instead of an exception.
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
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cooperation_school_newdynamic, null);
			holder.tv_newdynamic_title = (TextView) convertView.findViewById(R.id.tv_newdynamic_title);
			holder.tv_newdynamic_time = (TextView) convertView.findViewById(R.id.tv_newdynamic_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset for every position so reused rows don't show an older item's title
		// or time.
		holder.tv_newdynamic_title.setText(list.get(position).getTitle());
		holder.tv_newdynamic_time.setText(list.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_newdynamic_title; // 标题
		TextView tv_newdynamic_time; // 时间
	}
}
