/*
 * Shows template images in a grid, each with a checkbox-style mark. The mark is chosen from the
 * item's staute field: 1 shows selected_square, and any other value shows select_square. Selection
 * state lives only in the data, so to move the selection the staute values must change and the
 * grid must be redrawn.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalletec.app.R;
import com.dalletec.app.model.MyLiveImgModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 模板列表：模板图片，staute为1的是选中的模板
 */
public class TemplatesSelectAdapter extends BaseAdapter {
	private Context context;
	private List<MyLiveImgModel.DataBean> list;

	public TemplatesSelectAdapter(Context context, List<MyLiveImgModel.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0 cells; getItem and getView require a list.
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
		// New cells get both views looked up once and kept in the holder; recycled cells reuse
		// them through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_templates_select, null);
			holder.wiv_template_image = (WebImageView) convertView.findViewById(R.id.wiv_template_image);
			holder.iv_template_selected = (ImageView) convertView.findViewById(R.id.iv_template_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is loaded on every bind with noimg_370 passed as the placeholder resource, so
		// a recycled cell shows this template.
		holder.wiv_template_image.setImageWithURL(context, list.get(position).getImage(), R.mipmap.noimg_370);
		// Only staute exactly 1 counts as selected; a staute of 0 or 2, for example, both show the
		// unselected mark.
		holder.iv_template_selected.setImageResource(list.get(position).getStaute() == 1 ? R.mipmap.selected_square : R.mipmap.select_square);
		return convertView;
	}

	class ViewHolder {
		WebImageView wiv_template_image; // 模板图片
		ImageView iv_template_selected; // 选中标记
	}
}
