/*
 * Binds coin top-up log entries into list rows that show a relative day label, a date or time, the
 * amount and a description line. getView fills a cached ViewHolder for each row and calls getWeek,
 * which returns the day label and writes the matching date or time text into a buffer the caller
 * supplies.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.UserCoinLogModel;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

public class TopUpRecordAdapter extends BaseAdapter {
	private List<UserCoinLogModel> list;
	private Context context;
	
	public TopUpRecordAdapter(Context c, List<UserCoinLogModel> lis) {
		list = lis;
		context = c;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int p, View v, ViewGroup vg) {
		View view = v;
		ViewHolder viewHolder = null;
		if (view == null) {
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_topup_record_item, vg, false);
			 viewHolder = new ViewHolder();
			 viewHolder.tv_topupitem_day = view.findViewById(R.id.tv_topupitem_day);
			 viewHolder.tv_topupitem_date = view.findViewById(R.id.tv_topupitem_date);
			 viewHolder.tv_topupitem_value = view.findViewById(R.id.tv_topupitem_value);
			 viewHolder.tv_topupitem_desc = view.findViewById(R.id.tv_topupitem_desc);
			 view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// getWeek has two outputs: it returns the day label and appends the date or time text to
		// this buffer.
		StringBuffer sb = new StringBuffer();
		String day = getWeek(list.get(p).getCreatedTime(), sb);
		viewHolder.tv_topupitem_day.setText(day);
		viewHolder.tv_topupitem_date.setText(sb.toString());
		viewHolder.tv_topupitem_value.setText("+"+list.get(p).getAmount()+"P币");
		viewHolder.tv_topupitem_desc.setText(list.get(p).getName()+" -- "+FrameUtilClass.getTimeLongString(list.get(p).getCreatedTime())+" -- ￥"+list.get(p).getCash());
		return view;
	}

	private String getWeek(String date, StringBuffer buffer) {
		int cDate = FrameUtilClass.getWeekByCurrent();
		int nDate = FrameUtilClass.getWeekByDate(date);
		long cT = System.currentTimeMillis()/1000;
		long nT = FrameUtilClass.parseLong(date);
		// Both values are in seconds, so this is a 48-hour window, and only inside it can a row
		// say today or yesterday. For example, a record 30 hours old whose weekday number is 2,
		// while the current one is 3, gets "昨天" plus its time.
		if (cT - nT < 48*3600) {
			if (cDate == nDate) {
				buffer.append(FrameUtilClass.getTimeByDate(date));
				return "今天";
			}
			if ((cDate == nDate+1)) {
				buffer.append(FrameUtilClass.getTimeByDate(date));
				return "昨天";
			}
		}
		// Older records, and recent ones whose weekday numbers differ by more than one, get the
		// full date and a weekday name.
		buffer.append(FrameUtilClass.getDateByDate(date));
		return FrameUtilClass.getWeekByDay(nDate);
	}

	class ViewHolder {
		TextView tv_topupitem_day, tv_topupitem_date, tv_topupitem_value, tv_topupitem_desc;
	}
}
