/*
 * Feeds a news list whose first row, when banners are supplied, is an auto-scrolling banner
 * carousel, followed by one row per news item with thumbnail, title and time. isContainAD, set
 * once in the constructor, decides whether every news position is shifted by one, so row 1 maps to
 * news item 0. The banner row is inflated fresh on each bind, while news rows reuse recycled views
 * that carry a holder tag.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.NewDynamicModel;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.widget.CircleFlowIndicator;
import com.dalletec.app.widget.ViewFlow;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * @Description: 最新动态adapter
 */
public class NewDynamicListAdapter extends BaseAdapter {
	//广告数据
	private List<Banner> listAD = null;
	private List<NewDynamicModel> list = null;
	private Context context = null;
	private boolean isContainAD = false;

	public NewDynamicListAdapter(List<Banner> listAD, List<NewDynamicModel> list, Context context) {
		this.list = list;
		this.context = context;
		// 判断广告是否有数据
		if (listAD != null && listAD.size() > 0) {
			isContainAD = true;
			this.listAD = listAD;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if(list != null){
			// listAD is non-null only when it has entries, so this matches isContainAD; e.g. 5
			// news items plus banners give 6 rows. A null news list gives no rows even when
			// banners exist.
			count = list.size() + (listAD != null ? 1 : 0); // 广告占一条数据
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (isContainAD) {
			if (position == 0) {
				return listAD.get(position);
			} else {
				return list.get(position - 1);
			}
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		AdHolder adHolder;
		boolean flag = isContainAD && position == 0;
		if (flag) {
			adHolder = new AdHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xml_ad, null);
			adHolder.vf = (ViewFlow) convertView.findViewById(R.id.viewflow);
			View indiView = LayoutInflater.from(context).inflate(R.layout.circleflow_indicato, null);
			CircleFlowIndicator indic = (CircleFlowIndicator) indiView.findViewById(R.id.viewflowindic);
			// The side buffer is set to the real banner count.
			adHolder.vf.setmSideBuffer(listAD.size()); // 实际图片张数
			adHolder.vf.setFlowIndicator(indic);
			((LinearLayout) convertView.findViewById(R.id.ll_circleFlowIndicator_parent)).addView(indiView);
			adHolder.vf.setTimeSpan(4500); // 滚动速度
			adHolder.vf.startAutoFlowTimer(); // 启动自动滚动
			adHolder.vf.setAdapter(new BannerAdapter(listAD, context));
			// The cast requires the adapter's context to be an Activity.
			int screenWidth = DensityUtil.getWidth((Activity)context);
			// The height keeps a 720:370 ratio to the screen width, e.g. a 1080-pixel-wide screen
			// gives (int)(1080/720.0*370) = 555 pixels.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenWidth/720.0*370));
			adHolder.vf.setLayoutParams(layoutParams);
		}
		else {
			holder = new ViewHolder();
			// A recycled banner view has no tag, so it is replaced by a fresh news layout instead
			// of being cast to a holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_newdynamic_listitem, null);
				holder.wiv_img = (WebImageView) convertView.findViewById(R.id.iv_zhangyue_img);
				holder.name = (TextView) convertView.findViewById(R.id.tv_zhangyue_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_zhangyue_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(isContainAD){
				// Steps past the banner row: row 3 reads news item 2.
				position--;
			}
			holder.wiv_img.setImageWithURL(context, list.get(position).getThumb(), R.mipmap.noimg_100, 300);
			holder.name.setText(list.get(position).getTitle());
			holder.time.setText(list.get(position).getInputtime());
		}
		return convertView;
	}

	private class ViewHolder {
		WebImageView wiv_img;
		private TextView name;
		private TextView comments;
		private TextView time;
		private TextView read;
	}
	
	private class AdHolder{
		ViewFlow vf;
	}

}
