/*
 * Shows photo thumbnails in a grid, one cell per PhotoModel, loading the thumb URL into a web
 * image view. It inflates the shared square_mgv_adapter cell layout, the same one the log image
 * grid uses. PersonalInfoXiangCeAdapter reuses this class unchanged.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalletec.app.R;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 相册：照片缩略图
 */
public class MyPhotoAdapter extends BaseAdapter {
	private Context context;
	private List<PhotoModel> list;

	public MyPhotoAdapter(Context context, List<PhotoModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields 0 cells; getItem and getView still assume a non-null list.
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
			// The field is named for photos, but the view comes from the shared cell id
			// wiv_squaremgv_image.
			convertView = LayoutInflater.from(context).inflate(R.layout.square_mgv_adapter, null);
			holder.wiv_myphoto_image = (WebImageView) convertView.findViewById(R.id.wiv_squaremgv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The thumb URL is loaded on every call, so a recycled cell drops the previous photo;
		// noimg_100 is passed as the placeholder resource.
		holder.wiv_myphoto_image.setImageWithURL(context, list.get(position).getThumb(), R.mipmap.noimg_100);
		return convertView;
	}

	class ViewHolder {
		WebImageView wiv_myphoto_image; // 缩略图
	}
}
