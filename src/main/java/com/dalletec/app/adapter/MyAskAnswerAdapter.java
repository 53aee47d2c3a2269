package com.dalletec.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MyAskAnswerModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * Conversation list: each row shows the latest message preview, sender, relative time and unread
 * badge.
 */
public class MyAskAnswerAdapter extends BaseAdapter {
	private Context context;
	private List<MyAskAnswerModel> list;
	
	/**
	 * Maps an img src holding a decimal drawable id to a drawable; bad or unknown ids give null.
	 */
	private  Html.ImageGetter imgGetter = new Html.ImageGetter() {  
	        @Override  
	        public Drawable getDrawable(String source) {  
	            Drawable d;  
	            try {  
	                int id = Integer.parseInt(source);  
	                d = context.getResources().getDrawable(id);  
	            } catch (NumberFormatException e) {  
	                return null;  
	            } catch (Resources.NotFoundException e) {  
	                return null;  
	            }  
	            if (d == null) {  
	                return null;  
	            }  
	            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
	            return d;  
	        }  
	  }; 
	
	public MyAskAnswerAdapter(List<MyAskAnswerModel> list, Context context) {
		super();
		this.context = context;
		this.list = list;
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
		if(v == null)
		{
			v = LayoutInflater.from(context).inflate(R.layout.adapter_my_askanswer_item, null);
			h = new H();
			h.tv_from_content = (TextView) v.findViewById(R.id.tv_from_content);
			h.tv_from_nickName = (TextView) v.findViewById(R.id.tv_from_nickName);
			h.tv_from_time = (TextView) v.findViewById(R.id.tv_from_time);
			h.tv_from_unreadNumber = (TextView) v.findViewById(R.id.tv_from_unreadNumber);
			h.wiv_my_askAnswer_portrait = (RoundAngleImageView) v.findViewById(R.id.wiv_my_askAnswer_portrait);
			v.setTag(h);
		}
		else
		{
			h = (H) v.getTag();
		}
		String input = list.get(position).getInputtime();
		String time = FrameUtilClass.getRelativeTime(input);
		// Type must be non-null. An unknown type sets no text, so a recycled row keeps the
		// previous preview.
		if(list.get(position).getType().equals("0")) {
			String conet = list.get(position).getContent();
			int startIndex = conet.indexOf("[");
			int endIndex = conet.indexOf("]", startIndex);
			// Same face token scan as the chat record: each "[" pairs with the first "]" at or after
			// it, so end never precedes start.
			while(startIndex != -1 && endIndex != -1)
			{
				String temp = conet.substring(startIndex,endIndex + 1);
				if(FrameUtilClass.getFaceMap().containsKey(temp))
				{
					conet = conet.replace(temp, "<img src='" + FrameUtilClass.getFaceMap().get(temp) + "'/>");
				}
				startIndex = conet.indexOf("[", startIndex+1);
				endIndex = conet.indexOf("]", startIndex);
			}
			Spanned span = Html.fromHtml(conet, imgGetter, null);
			h.tv_from_content.setText(span);
		}
		else if(list.get(position).getType().equals("1")){
			h.tv_from_content.setText("[图片]");
		}
		else if(list.get(position).getType().equals("2")){
			h.tv_from_content.setText("[语音]");
		}
		h.tv_from_nickName.setText(list.get(position).getNickname());
		h.tv_from_time.setText(time);
		// noreadcount must be a decimal integer string or parseInt throws; over 99 shows "99+", 1
		// to 99 the raw text, otherwise the badge is hidden but keeps its space.
		if(Integer.parseInt(list.get(position).getNoreadcount())>99){
			h.tv_from_unreadNumber.setText("99+");
			h.tv_from_unreadNumber.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(list.get(position).getNoreadcount())>0){
			h.tv_from_unreadNumber.setText(list.get(position).getNoreadcount());
			h.tv_from_unreadNumber.setVisibility(View.VISIBLE);
		}else{
			h.tv_from_unreadNumber.setVisibility(View.INVISIBLE);
		}
		h.wiv_my_askAnswer_portrait.setImageWithURL(context, list.get(position).getPortrait(),R.drawable.default_touxiang);
		return v;
	}
	
	class H
	{
		TextView tv_from_nickName;
		TextView tv_from_content;
		TextView tv_from_time;
		TextView tv_from_unreadNumber;
		RoundAngleImageView wiv_my_askAnswer_portrait;
	}

}
