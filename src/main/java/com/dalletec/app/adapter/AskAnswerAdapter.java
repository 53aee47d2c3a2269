/*
 * Binds a list of question-and-answer entries to a list widget, one row per entry showing a
 * nickname, an extra text field and a portrait loaded from a URL. Rows are reused through a
 * ViewHolder stored in each row's tag, so the three child views are looked up only when a row is
 * first inflated.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class AskAnswerAdapter extends BaseAdapter{
	private List<AskAnswerModel> list;
	private Context context;
	
	public AskAnswerAdapter(List<AskAnswerModel> list,Context context){
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null: list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_ask_answer_list, null);
			holder=new ViewHolder();
			holder.tv_extra_field=(TextView)convertView.findViewById(R.id.tv_extra_field);
			holder.tv_nickname=(TextView)convertView.findViewById(R.id.tv_nickname);
			holder.wiv_portrait=(WebImageView)convertView.findViewById(R.id.wiv_portrait);
			convertView.setTag(holder);
		
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.tv_extra_field.setText(list.get(position).getExtra_field());
		holder.tv_nickname.setText(list.get(position).getNickname());
		// The default avatar resource is passed as the fallback image for the portrait load.
		holder.wiv_portrait.setImageWithURL(context, list.get(position).getPortrait(),R.mipmap.default_touxiang);
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_extra_field,tv_nickname;
		WebImageView wiv_portrait;
	}

}
