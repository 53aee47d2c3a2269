/*
 * Shows circle members as rows of a round portrait loaded from a URL plus the nickname, one row
 * per ChatHelpModel. getView inflates a row only when no recycled view is offered. It keeps the
 * row's child views in a ViewHolder stored as the view's tag, so later reuse of that row skips the
 * lookups.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 圈子成员列表：头像、昵称
 */
public class GroupMembersAdapter extends BaseAdapter {
	private Context context;
	private List<ChatHelpModel> list;

	public GroupMembersAdapter(Context context, List<ChatHelpModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty so no rows are requested, but getItem and getView index the
		// list directly and need it non-null.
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
		// A null convertView means the list has no row to recycle, so a new row is inflated and
		// its holder attached; otherwise the holder saved earlier is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_members, null);
			holder.riv_member_portrait = (RoundAngleImageView) convertView.findViewById(R.id.riv_member_portrait);
			holder.tv_member_nickname = (TextView) convertView.findViewById(R.id.tv_member_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are set on every call because a recycled row still shows the member it held
		// before.
		holder.riv_member_portrait.setImageWithURL(context, list.get(position).getPortrait(), R.mipmap.default_touxiang);
		holder.tv_member_nickname.setText(list.get(position).getNickname());
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView riv_member_portrait; // 头像
		TextView tv_member_nickname; // 昵称
	}
}
