/*
 * Feeds an endless banner carousel. getCount reports Integer.MAX_VALUE, and every position is
 * folded onto the real list with position % list.size(), so the same banners repeat as the user
 * scrolls. Each row is a single web image, and clicking it opens an in-app web view for the
 * banner's link.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalletec.app.R;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.model.Banner;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class BannerAdapter extends BaseAdapter{
	private List<Banner> list;
	private Context context;
	
	public BannerAdapter(List<Banner> list,Context context){
		this.context=context;
		this.list=list;
	}
	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Example: with 3 banners, position 7 gives id 1, the same banner that upView shows there.
		return position%list.size();
	}

	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		ViewHolder holder=null;
		View v=null;
		if(convertView==null){
			holder=new ViewHolder();
			v=LayoutInflater.from(context).inflate(R.layout.adapter_banner_wiv, null);
			holder.wiv_banner=(WebImageView)v.findViewById(R.id.wiv_banner);
			v.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
			v=convertView;
		}
		holder.upView(position);
		return v;
	}

	@Override
	public int getCount() {
		// Reported as unbounded so scrolling never reaches an end. The list must be non-empty,
		// because the modulo in getItemId and upView divides by its size.
		return Integer.MAX_VALUE;
	}
	
	
	public class ViewHolder{
		private WebImageView wiv_banner;
		
		public void upView(final int position) {
			String url=list.get(position%list.size()).getThumb();
			wiv_banner.setImageWithURL(context, url, R.mipmap.noimg_450);
			
			wiv_banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=list.get(position%list.size()).getUrl();
					// Only urls that start with "http" open the web view; a click on any other
					// banner does nothing.
					if (url!=null&&url.indexOf("http")==0) {
						Intent intent=new Intent(context,WebViewBannerActivity.class);
						intent.putExtra("url", list.get(position%list.size()).getUrl());
						intent.putExtra("title", list.get(position%list.size()).getKeywords());
						context.startActivity(intent);
					}
			}});
		}
		
	}

}
