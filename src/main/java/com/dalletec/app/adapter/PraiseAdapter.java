/*
 * Lists who liked a post: a round portrait, the nickname and the like time for each PraiseModel.
 * Each row's views are cached in a ViewHolder set as the row's tag, and every field is rewritten
 * whenever a row is bound.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.PraiseModel;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 点赞列表：头像、昵称、时间
 */
public class PraiseAdapter extends BaseAdapter {
	private Context context;
	private List<PraiseModel> list;

	/**
	 * Takes the likes shown in the list; the list may be null, which displays no rows.
	 */
	public PraiseAdapter(Context context, List<PraiseModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, while getItem and getView index the list directly.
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
		// A row is inflated and its three views cached in a holder only when nothing is recycled;
		// a reused row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_praise, null);
			holder.riv_praise_portrait = (RoundAngleImageView) convertView.findViewById(R.id.riv_praise_portrait);
			holder.tv_praise_nickname = (TextView) convertView.findViewById(R.id.tv_praise_nickname);
			holder.tv_praise_inputtime = (TextView) convertView.findViewById(R.id.tv_praise_inputtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three views are rewritten for each position so a recycled row cannot keep the
		// previous liker's portrait, name or time.
		holder.riv_praise_portrait.setImageWithURL(context, list.get(position).getPortrait(), R.mipmap.default_touxiang);
		holder.tv_praise_nickname.setText(list.get(position).getNickname());
		// Inputtime is shown exactly as the model returns it, with no date formatting here.
		holder.tv_praise_inputtime.setText(list.get(position).getInputtime());
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView riv_praise_portrait; // 头像
		TextView tv_praise_nickname; // 昵称
		TextView tv_praise_inputtime; // 点赞时间
	}
}
