/*
 * Shows a chat-style question-and-answer record. Each row is laid out on the right when the
 * message's sender id equals the logged-in member's user id, and on the left otherwise. The row is
 * then filled with the relative send time, the sender portrait and a body chosen by the message
 * type. For text bodies, bracketed tokens found in the shared face map are rewritten into img
 * tags. Html.fromHtml then turns those tags into drawables through imgGetter, which reads each src
 * as a resource id.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.AskAnswerRecordModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class AskAnswerRecordAdapter extends BaseAdapter {
	private List<AskAnswerRecordModel> list;
	private Context context;
	
	/**
	 * Reads the img src as an integer drawable resource id. A non-numeric src or an unknown id
	 * returns null, so Html.fromHtml gets no drawable for that tag.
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
            // An ImageSpan draws nothing with empty bounds, so the face is sized to its intrinsic
            // pixel width and height.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    
	
	public AskAnswerRecordAdapter(Context context, List<AskAnswerRecordModel> list) {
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
		// Each call inflates a fresh row and ignores the passed-in view, because a recycled row
		// may have been built for the other side of the conversation.
		H h = new H();
		// Requires a logged-in member, since publicMemberInfo is dereferenced directly. The
		// message's send id must also be non-null for the equals call.
		String uid = FrameUtilClass.publicMemberInfo.getUserid();
		String sid = list.get(position).getSendid();
		boolean isFrom = sid.equals(uid);
		if(isFrom)
		{
			v = LayoutInflater.from(context).inflate(R.layout.adapter_askanswer_record_right_text, null);
			// The send-failure marker exists only in the right-hand layout and is shown only when
			// the message is flagged as failed.
			if(list.get(position).isSendFail()){
			    v.findViewById(R.id.iv_send_error).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			v = LayoutInflater.from(context).inflate(R.layout.adapter_askanswer_record_left_text, null);
		}
		h.tv_chatMessage_from = (TextView) v.findViewById(R.id.tv_chatMessage_from);
		h.tv_record_sendTime = (TextView) v.findViewById(R.id.tv_record_sendTime);
		h.wiv_record_portrait = (RoundAngleImageView) v.findViewById(R.id.wiv_record_portrait);
		h.wiv_chatMessage_from = (WebImageView) v.findViewById(R.id.wiv_chatMessage_from);
		h.iv_chatMessage_from = (ImageView) v.findViewById(R.id.iv_chatMessage_from);
		String time=list.get(position).getTime();
		// When time is null or empty, the send-time text stays as the layout defines it.
		if(time!=null&&!"".equals(time)){
		String relativeTime = FrameUtilClass.getRelativeTime(time);
		h.tv_record_sendTime.setText(relativeTime);
		}
		h.wiv_record_portrait.setImageWithURL(context, list.get(position).getPortrait(), R.drawable.default_touxiang, 300);
		String conet = list.get(position).getContent();
		if("0".equals(list.get(position).getType())){//文字
			// For example, "a[x]b" with "[x]" in the face map becomes "a<img src='N'/>b", where N
			// is the mapped value. Input like "[abc" with no closing bracket never enters the
			// loop.
			int startIndex = conet.indexOf("[");
			int endIndex = conet.indexOf("]", startIndex);
			while(startIndex != -1 && endIndex != -1)
			{
				// Pairs each "[" with the first "]" at or after it, so end never precedes start.
				String temp = conet.substring(startIndex,endIndex + 1);
				if(FrameUtilClass.getFaceMap().containsKey(temp))
				{
					// String.replace rewrites every occurrence of the token, so repeated faces are
					// all converted on the first match.
					conet = conet.replace(temp, "<img src='" + FrameUtilClass.getFaceMap().get(temp) + "'/>");
				}
				// The "[" search advances one past the old position in the rewritten string and the
				// "]" search starts from it; an inserted img tag contains no brackets, so the scan
				// still terminates.
				startIndex = conet.indexOf("[", startIndex+1);
				endIndex = conet.indexOf("]", startIndex);
			}
			// Any other HTML already present in the content is interpreted as well, not shown
			// literally.
			Spanned span = Html.fromHtml(conet, imgGetter, null);
			h.tv_chatMessage_from.setText(span);
			h.tv_chatMessage_from.setVisibility(View.VISIBLE);
			h.wiv_chatMessage_from.setVisibility(View.GONE);
			h.iv_chatMessage_from.setVisibility(View.GONE);
		}
		else if("1".equals(list.get(position).getType()))//图片
		{
			// For image messages the content string is used as the image URL, with loading_ask
			// shown until it loads.
			h.wiv_chatMessage_from.setImageWithURL(context, list.get(position).getContent(), R.drawable.loading_ask, 900);
			h.tv_chatMessage_from.setVisibility(View.GONE);
			h.wiv_chatMessage_from.setVisibility(View.VISIBLE);
			h.iv_chatMessage_from.setVisibility(View.GONE);
		}
		else if("2".equals(list.get(position).getType()))
		{
			// Voice messages use no content; the side alone picks which fixed icon is shown.
			h.iv_chatMessage_from.setImageResource(isFrom ? R.drawable.yuyin_07_03 : R.drawable.yuyin_03_03);
			h.tv_chatMessage_from.setVisibility(View.GONE);
			h.wiv_chatMessage_from.setVisibility(View.GONE);
			h.iv_chatMessage_from.setVisibility(View.VISIBLE);
		}
		h.wiv_record_portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return v;
	}
	/**
	 * Holds lookups only for the current call; it is never stored as a view tag.
	 */
	class H
	{
		WebImageView wiv_chatMessage_from;
		TextView tv_chatMessage_from;
		RoundAngleImageView wiv_record_portrait;
		ImageView iv_chatMessage_from;
		TextView tv_record_sendTime;
	}
}
