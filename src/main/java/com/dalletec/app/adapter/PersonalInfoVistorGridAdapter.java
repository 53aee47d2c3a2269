/*
 * Shows profile visitors in a grid as a round portrait and a nickname, one cell per
 * ExpertVisitorModel. A cell is inflated only when no recycled view is offered, and its views are
 * kept in a ViewHolder set as the tag. A nickname that FrameUtilClass.isEmpty reports as empty is
 * replaced with the text 匿名访问, so anonymous visitors still get a label.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ExpertVisitorModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 个人资料中的访客：头像、昵称
 */
public class PersonalInfoVistorGridAdapter extends BaseAdapter {
	private Context context;
	private List<ExpertVisitorModel> list;

	public PersonalInfoVistorGridAdapter(Context context, List<ExpertVisitorModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0 cells; getItem and getView need a list to index.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_personalinfo_visitor_grid, null);
			holder.riv_visitor_portrait = (RoundAngleImageView) convertView.findViewById(R.id.riv_visitor_portrait);
			holder.tv_visitor_nickname = (TextView) convertView.findViewById(R.id.tv_visitor_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The portrait is loaded on every call, with default_touxiang passed as the fallback
		// resource, so recycled cells never keep an old face.
		holder.riv_visitor_portrait.setImageWithURL(context, list.get(position).getPortrait(), R.mipmap.default_touxiang);
		String nickname = list.get(position).getNickname();
		// The nickname is always set, either to the visitor's name or to the anonymous label,
		// which overwrites whatever a recycled cell showed.
		holder.tv_visitor_nickname.setText(FrameUtilClass.isEmpty(nickname) ? "匿名访问" : nickname);
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView riv_visitor_portrait; // 访客头像
		TextView tv_visitor_nickname; // 访客昵称
	}
}
