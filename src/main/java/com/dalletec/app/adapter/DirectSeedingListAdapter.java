/*
 * Binds a list of DirectSeedingModel items to the rows of a plain list, one row per model, and
 * recycles rows through the tag-held H holder. Start time and price are formatted through
 * FrameUtilClass helpers. The numeric price picks between a priced label and a free label, and the
 * numeric live status picks the state icon.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.DirectSeedingModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class DirectSeedingListAdapter extends BaseAdapter {
	private Context context;
	private List<DirectSeedingModel> listDSM;
	public DirectSeedingListAdapter(Context context,List<DirectSeedingModel> listDSM) {
		super();
		this.context = context;
		this.listDSM=listDSM;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return listDSM==null?0:listDSM.size();
	}

	@Override
	public Object getItem(int position) {
		// position is taken to be within the list; the list index is not checked.
		return listDSM.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H h;
		if (convertView==null) {
			h=new H();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_direct_seeding_item, parent,false);
			h.tv_seeding_title=(TextView)convertView.findViewById(R.id.tv_seeding_title);
			h.tv_seeding_playdate=(TextView)convertView.findViewById(R.id.tv_seeding_playdate);
			h.tv_seeding_price=(TextView)convertView.findViewById(R.id.tv_seeding_price);
			h.tv_seeding_currment=(TextView)convertView.findViewById(R.id.tv_seeding_currment);
			h.wiv_seeding_image=(WebImageView)convertView.findViewById(R.id.wiv_seeding_image);
			h.iv_seeding_state=(ImageView)convertView.findViewById(R.id.iv_seeding_state);
			convertView.setTag(h);
		}else {
			h=(H)convertView.getTag();
		}
		h.tv_seeding_title.setText(listDSM.get(position).getTitle());
		h.wiv_seeding_image.setImageWithURL(context, listDSM.get(position).getLargePicture());
		h.tv_seeding_playdate.setText("开播时间："+FrameUtilClass.getDateSort(listDSM.get(position).getStartTime()));
		// The price string is parsed to a double. A positive value shows a currency sign followed
		// by the value, so "12.5" gives "￥12.5". Zero or a negative value shows the free label
		// instead.
		double price=FrameUtilClass.parseDouble(listDSM.get(position).getPrice());
		h.tv_seeding_price.setText(price>0?"￥"+price:"免费");
		// Shows a fixed label followed by the model's student count exactly as returned.
		h.tv_seeding_currment.setText("已报名  "+listDSM.get(position).getStudentNum());
		
		// Live status values 1, 2 and 3 each select one state icon; any other value sets no icon
		// here.
		int ls=FrameUtilClass.parseInt(listDSM.get(position).getLiveStatus());
		switch (ls) {
		case 1:
			h.iv_seeding_state.setImageResource(R.mipmap.zt_hf);
			break;
		case 2:
			h.iv_seeding_state.setImageResource(R.mipmap.zt_yg);
			break;
		case 3:
			h.iv_seeding_state.setImageResource(R.mipmap.zt_zb);
			break;

		default:
			break;
		} 
		return convertView;
	}
	class H{
		TextView tv_seeding_title,tv_seeding_playdate,tv_seeding_price,tv_seeding_currment;
		WebImageView wiv_seeding_image;
		ImageView iv_seeding_state;
	}
}
