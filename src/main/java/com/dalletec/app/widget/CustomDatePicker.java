/*
 * Builds a dialog of NumberPickers for year, month, day and, optionally, hour and minute, bounded
 * by the start and end times given to the constructor. show clamps the initial time into that
 * range and builds the pickers. updateRange narrows the month and day limits whenever the year or
 * month changes. The confirm button builds a Calendar from the pickers and passes it to
 * ResultHandler as formatted text and as epoch milliseconds.
 */
package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期（可带时分）的对话框，时间格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {

	/**
	 * 选中时间的回调
	 */
	public interface ResultHandler {
		/**
		 * time uses the yyyy-MM-dd HH:mm format, and timeStamp is the same moment in milliseconds.
		 */
		void handle(String time, long timeStamp);
	}

	private Context context;
	private ResultHandler handler;
	private Calendar startTime, endTime;
	private boolean isLoop = true;
	/**
	 * When false, the hour and minute pickers aren't built and the result uses 00:00.
	 */
	private boolean specificTime = true;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	private NumberPicker year_pv, month_pv, day_pv, hour_pv, minute_pv;

	/**
	 * @param startDate
	 *            最早可选时间
	 * @param endDate
	 *            最晚可选时间
	 */
	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		// Both bounds go through parse, so an unparseable bound becomes the current time.
		startTime = parse(startDate);
		endTime = parse(endDate);
	}

	/**
	 * 滚轮是否循环滚动
	 */
	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	/**
	 * 是否显示时和分
	 */
	public void showSpecificTime(boolean show) {
		this.specificTime = show;
	}

	/**
	 * 弹出选择框，time为初始选中的时间（yyyy-MM-dd HH:mm 或 yyyy-MM-dd）
	 */
	public void show(String time) {
		Calendar selected = parse(time);
		// An initial time outside the range snaps to a copy of the nearer bound.
		if (selected.before(startTime))
			selected = (Calendar) startTime.clone();
		if (selected.after(endTime))
			selected = (Calendar) endTime.clone();

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(context);
		TextView cancel = newText("取消");
		TextView ok = newText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		LinearLayout pickers = new LinearLayout(context);
		pickers.setGravity(Gravity.CENTER);
		root.addView(pickers);
		year_pv = addPicker(pickers, "年", startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR),
				selected.get(Calendar.YEAR));
		// Calendar months count from 0 and the picker counts from 1, hence the +1 here and the -1
		// when reading back.
		month_pv = addPicker(pickers, "月", 1, 12, selected.get(Calendar.MONTH) + 1);
		// Days start at 1 to 31; updateRange below narrows them to the real month length and the
		// bounds before the dialog shows.
		day_pv = addPicker(pickers, "日", 1, 31, selected.get(Calendar.DAY_OF_MONTH));
		if (specificTime) {
			hour_pv = addPicker(pickers, "时", 0, 23, selected.get(Calendar.HOUR_OF_DAY));
			minute_pv = addPicker(pickers, "分", 0, 59, selected.get(Calendar.MINUTE));
		}
		updateRange();
		NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateRange();
			}
		};
		// Only year and month get the listener, because the month and day limits depend only on
		// those two.
		year_pv.setOnValueChangedListener(change);
		month_pv.setOnValueChangedListener(change);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// clear zeroes the seconds and milliseconds, so the timestamp falls on a whole
				// minute.
				c.clear();
				c.set(year_pv.getValue(), month_pv.getValue() - 1, day_pv.getValue(),
						specificTime ? hour_pv.getValue() : 0, specificTime ? minute_pv.getValue() : 0);
				// A choice past the end, such as a later minute on the last day, is reported as
				// endTime instead.
				if (c.after(endTime))
					c = endTime;
				dialog.dismiss();
				handler.handle(format.format(c.getTime()), c.getTimeInMillis());
			}
		});
		dialog.setContentView(root);
		dialog.show();
	}

	/**
	 * 按选中的年、月限定月和日的范围
	 */
	private void updateRange() {
		int year = year_pv.getValue();
		// In the start year, months begin at the start month; in the end year, they stop at the
		// end month; other years allow 1 to 12.
		month_pv.setMinValue(year == startTime.get(Calendar.YEAR) ? startTime.get(Calendar.MONTH) + 1 : 1);
		month_pv.setMaxValue(year == endTime.get(Calendar.YEAR) ? endTime.get(Calendar.MONTH) + 1 : 12);
		int month = month_pv.getValue();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// getActualMaximum gives the month's real length, for example 29 for February in a leap
		// year.
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean startMonth = year == startTime.get(Calendar.YEAR) && month == startTime.get(Calendar.MONTH) + 1;
		boolean endMonth = year == endTime.get(Calendar.YEAR) && month == endTime.get(Calendar.MONTH) + 1;
		// Day limits follow the bounds only within the start or end month itself: a start on day
		// 15 makes 15 the lowest day of that month alone.
		day_pv.setMinValue(startMonth ? startTime.get(Calendar.DAY_OF_MONTH) : 1);
		day_pv.setMaxValue(endMonth ? endTime.get(Calendar.DAY_OF_MONTH) : maxDay);
		month_pv.setWrapSelectorWheel(isLoop);
		day_pv.setWrapSelectorWheel(isLoop);
	}

	private NumberPicker addPicker(LinearLayout parent, String unit, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setWrapSelectorWheel(isLoop);
		parent.addView(picker);
		TextView tv = new TextView(context);
		tv.setText(unit);
		parent.addView(tv);
		return picker;
	}

	private TextView newText(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	/**
	 * yyyy-MM-dd HH:mm 或 yyyy-MM-dd，解析不了时为当前时间
	 */
	private Calendar parse(String time) {
		Calendar c = Calendar.getInstance();
		try {
			// A string of at most 10 characters, the yyyy-MM-dd form, gets 00:00 appended so one
			// format parses both forms; on ParseException the current time is kept.
			if (time.length() <= 10)
				time = time + " 00:00";
			c.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c;
	}
}
