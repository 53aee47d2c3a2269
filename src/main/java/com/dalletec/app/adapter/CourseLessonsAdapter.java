/*
 * List adapter for a course's lessons that shows the lesson number with a 课时 prefix, the title,
 * the length formatted through FrameUtilClass, and a free tag. Rows are reused through a
 * ViewHolder.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.CourseLessonsModel;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

/**
 * 课程目录：课时序号、标题、时长，免费课时标“免费”
 */
public class CourseLessonsAdapter extends BaseAdapter {
	private Context context;
	private List<CourseLessonsModel> list;

	public CourseLessonsAdapter(Context context, List<CourseLessonsModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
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
			// Inflated only for new rows; the four text views are found once and kept in the
			// holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_lessons, null);
			holder.tv_lesson_number = (TextView) convertView.findViewById(R.id.tv_lesson_number);
			holder.tv_lesson_title = (TextView) convertView.findViewById(R.id.tv_lesson_title);
			holder.tv_lesson_length = (TextView) convertView.findViewById(R.id.tv_lesson_length);
			holder.tv_lesson_free = (TextView) convertView.findViewById(R.id.tv_lesson_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseLessonsModel model = list.get(position);
		// Number 3 shows as 课时3; a null number shows as 课时null through string concatenation.
		holder.tv_lesson_number.setText("课时" + model.getNumber());
		holder.tv_lesson_title.setText(model.getTitle());
		// 时长为秒
		holder.tv_lesson_length.setText(FrameUtilClass.sToh(FrameUtilClass.parseLong(model.getLength())));
		// Only the exact string "1" shows the free tag; null, "0" or anything else hides it, and
		// the GONE branch also clears a tag left on a recycled row.
		holder.tv_lesson_free.setVisibility("1".equals(model.getFree()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_lesson_number; // 课时序号
		TextView tv_lesson_title; // 标题
		TextView tv_lesson_length; // 时长
		TextView tv_lesson_free; // 免费
	}
}
