/*
 * Binds micro-class entries to recycled cards that show a URL thumbnail and an "更新至第N节" section
 * label. The thumbnail height is fixed once, when a row is inflated, from the screen width. Each
 * bind then only reloads the image and the label for the position.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class MicroClassTypeAdapter extends BaseAdapter {

	private List<MicroClassListModel> list;
	private Context context;

	public MicroClassTypeAdapter(List<MicroClassListModel> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View v, ViewGroup parent) {
		H h = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_microclass_type, null);
			h = new H();
			h.iv_isFree = (ImageView) v.findViewById(R.id.iv_isFree);
			h.wiv_microClassType_thumb = (WebImageView) v
					.findViewById(R.id.wiv_microClassType_thumb);
			// The context must be an Activity for DensityUtil.getWidth; any other Context fails
			// this cast.
			int width = DensityUtil.getWidth((Activity) context);
			// For example, a width of 1080 gives (540 - 10) / 330.0 * 200 = 321.2, which truncates
			// to a height of 321.
			int height = (int) (((width / 2) - 10) / 330.0 * 200);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height);
			h.wiv_microClassType_thumb.setLayoutParams(lp);
			h.tv_microClassType_section = (TextView) v
					.findViewById(R.id.tv_microClassType_section);
			v.setTag(h);
		} else {
			h = (H) v.getTag();
		}
		// Both the image and the label are reset on every bind, so a recycled view never keeps the
		// previous item's content.
		h.wiv_microClassType_thumb.setImageWithURL(context, list.get(position)
				.getThumb());
		// String.format renders a null section as the literal "null".
		h.tv_microClassType_section.setText(String.format("更新至第%s节",list.get(position)
				.getSection()));
		return v;
	}

	class H {
		ImageView iv_isFree;
		WebImageView wiv_microClassType_thumb;
		TextView tv_microClassType_section;
	}

}
