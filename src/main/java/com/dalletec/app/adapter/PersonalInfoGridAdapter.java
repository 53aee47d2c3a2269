/*
 * Shows a log entry's images in a grid. Each item is a map whose "thumb" entry is loaded into the
 * shared square_mgv_adapter cell. SquareAdapter builds one of these for each log that has images,
 * and its click listener reads the same maps' "original" entries to open the full-size images.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalletec.app.R;
import com.dalletec.app.widget.WebImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 日志的图片（日志列表、个人资料中的最新日志）：每项为日志图片的 thumb/original
 */
public class PersonalInfoGridAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;

	public PersonalInfoGridAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// No list means no cells; the other methods index the list without a null check.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.square_mgv_adapter, null);
			holder.wiv_personinfo_rizhi_image = (WebImageView) convertView.findViewById(R.id.wiv_squaremgv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the "thumb" key is read here; a map without it passes null as the URL.
		holder.wiv_personinfo_rizhi_image.setImageWithURL(context, list.get(position).get("thumb"), R.mipmap.noimg_100);
		return convertView;
	}

	class ViewHolder {
		WebImageView wiv_personinfo_rizhi_image; // 日志图片
	}
}
