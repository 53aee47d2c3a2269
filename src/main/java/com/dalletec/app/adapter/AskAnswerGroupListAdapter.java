/*
 * List adapter for circles that binds each GroupListModel's picture, name and content into a
 * recycled row, caching the row's views in a ViewHolder stored as the row tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.GroupListModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 圈子列表：图片、名称、简介
 */
public class AskAnswerGroupListAdapter extends BaseAdapter {
	private Context context;
	private List<GroupListModel> list;

	public AskAnswerGroupListAdapter(Context context, List<GroupListModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty; getItem and getView still expect a list whenever the
		// count is positive.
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
		// A fresh row is inflated and its views are found once; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_askanswer_grouplist, null);
			holder.riv_group_portrait = (RoundAngleImageView) convertView.findViewById(R.id.riv_group_portrait);
			holder.tv_listgroup_title = (TextView) convertView.findViewById(R.id.tv_listgroup_title);
			holder.tv_group_desc = (TextView) convertView.findViewById(R.id.tv_group_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupListModel glm = list.get(position);
		// All three views are set on every call, so a recycled row does not show the previous
		// item's picture or text; default_touxiang is the fallback image.
		holder.riv_group_portrait.setImageWithURL(context, glm.getPic(), R.mipmap.default_touxiang);
		holder.tv_listgroup_title.setText(glm.getName());
		holder.tv_group_desc.setText(glm.getContent());
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView riv_group_portrait; // 圈子图片
		TextView tv_listgroup_title; // 圈子名称
		TextView tv_group_desc; // 圈子简介
	}
}
