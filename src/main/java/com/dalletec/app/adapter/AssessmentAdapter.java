/*
 * List adapter for online assessments that binds the thumb, title, description and input time of
 * each AssessmentListModel into a row. Rows are reused through a ViewHolder kept in the row tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.AssessmentListModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * 在线评估列表：图片、标题、简介、发布时间
 */
public class AssessmentAdapter extends BaseAdapter {
	private List<AssessmentListModel> list;
	private Context context;

	/**
	 * Keeps the caller's list reference; changes to that list show after notifyDataSetChanged.
	 */
	public AssessmentAdapter(List<AssessmentListModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its item when the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating only when convertView is null means findViewById runs once per row view, not
		// once per bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_assessment_item, null);
			holder.wiv_assessment_thumb = (WebImageView) convertView.findViewById(R.id.wiv_assessment_thumb);
			holder.tv_assessment_title = (TextView) convertView.findViewById(R.id.tv_assessment_title);
			holder.tv_assessment_description = (TextView) convertView.findViewById(R.id.tv_assessment_description);
			holder.tv_assessment_inputtime = (TextView) convertView.findViewById(R.id.tv_assessment_inputtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AssessmentListModel model = list.get(position);
		// Every field is rewritten for each position so recycled rows don't keep older values;
		// noimg_100 is the fallback thumbnail.
		holder.wiv_assessment_thumb.setImageWithURL(context, model.getThumb(), R.mipmap.noimg_100);
		holder.tv_assessment_title.setText(model.getTitle());
		holder.tv_assessment_description.setText(model.getDescription());
		holder.tv_assessment_inputtime.setText(model.getInputtime());
		return convertView;
	}

	class ViewHolder {
		WebImageView wiv_assessment_thumb; // 图片
		TextView tv_assessment_title; // 标题
		TextView tv_assessment_description; // 简介
		TextView tv_assessment_inputtime; // 发布时间
	}
}
