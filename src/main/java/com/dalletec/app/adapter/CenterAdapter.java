/*
 * Lists center entries by name, one TextView per row, reusing inflated rows through a ViewHolder
 * saved in the row's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.CenterModel;

import java.util.List;

public class CenterAdapter extends BaseAdapter {
	private List<CenterModel> list;
	private Context context;
	
	public CenterAdapter(List<CenterModel> list,Context context){
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		// A null list shows as empty.
		return list==null?0: list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// Passing the parent with false keeps the parent's layout params without attaching the
			// row, which the list does itself.
			convertView= LayoutInflater.from(context).inflate(R.layout.adapter_center_item, parent,false);
			holder=new ViewHolder();
			holder.tv_center_name=(TextView)convertView.findViewById(R.id.tv_center_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.tv_center_name.setText(list.get(position).getName());
		return convertView;
	}
	
	
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		TextView tv_center_name;
	}

}
