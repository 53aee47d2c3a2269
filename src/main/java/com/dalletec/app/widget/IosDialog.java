package com.dalletec.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 仿iOS的提示对话框：标题、内容、取消和确定按钮
 */
public class IosDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private TextView btn_neg;
	private TextView btn_pos;
	private View v_line;
	private float density;

	public IosDialog(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	public IosDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(10));
		root.setBackground(bg);

		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(18);
		txt_title.setTypeface(Typeface.DEFAULT_BOLD);
		txt_title.setPadding(dp(15), dp(15), dp(15), 0);
		txt_title.setVisibility(View.GONE);
		root.addView(txt_title);

		txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextColor(Color.DKGRAY);
		txt_msg.setTextSize(15);
		txt_msg.setPadding(dp(15), dp(10), dp(15), dp(15));
		txt_msg.setVisibility(View.GONE);
		root.addView(txt_msg);

		View line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
		btn_neg = newButton();
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		v_line = new View(context);
		v_line.setBackgroundColor(Color.LTGRAY);
		v_line.setVisibility(View.GONE);
		buttons.addView(v_line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		btn_pos = newButton();
		btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	private TextView newButton() {
		TextView btn = new TextView(context);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(Color.rgb(0x03, 0x7B, 0xFF));
		btn.setTextSize(16);
		btn.setVisibility(View.GONE);
		return btn;
	}

	private int dp(int value) {
		return (int) (value * density);
	}

	public IosDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public IosDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public IosDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		showLine();
		return this;
	}

	public IosDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setVisibility(View.VISIBLE);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		showLine();
		return this;
	}

	private void showLine() {
		if (btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE)
			v_line.setVisibility(View.VISIBLE);
	}

	public void show() {
		dialog.show();
	}
}
