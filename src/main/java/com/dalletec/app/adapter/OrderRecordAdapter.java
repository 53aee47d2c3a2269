/*
 * Shows order records as list rows with name, request time, the amount prefixed by "-￥" and a
 * coloured payment status. Row views are recycled through a holder stored in the view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.OrderDetailModel;

import java.util.List;

/**
 * @Description: 账单适配器
 */
public class OrderRecordAdapter extends BaseAdapter {
	private List<OrderDetailModel> list;
	private Context context;
	public OrderRecordAdapter(List<OrderDetailModel> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null here.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHoler holer = null;
		if (view == null) {
			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.order_item, viewGroup, false);
			holer.tv_ordermoney = (TextView) view
					.findViewById(R.id.tv_ordermoney);
			holer.tv_ordername = (TextView) view
					.findViewById(R.id.tv_ordername);
			holer.tv_ordertime = (TextView) view
					.findViewById(R.id.tv_ordertime);
			holer.tv_orderstaute = (TextView) view
					.findViewById(R.id.tv_orderstaute);
			view.setTag(holer);
		} else {
			holer = (ViewHoler) view.getTag();
		}
		holer.tv_ordername.setText(list.get(position).getorderName());
		holer.tv_ordertime.setText(list.get(position).getReqTime());
		// An amount of 12.5 displays as "-￥12.5".
		holer.tv_ordermoney.setText("-￥"+list.get(position).getAmount());
		
		// The state must be non-null; "1" shows the unpaid label in red and "2" the paid label in
		// yellow. Any other value sets neither text nor colour, so a recycled row keeps the status
		// it showed before.
		if(list.get(position).getState().equals("1")){
			holer.tv_orderstaute.setText("未支付");
			holer.tv_orderstaute.setTextColor(context.getResources().getColor(R.color.general_red));
		}else if(list.get(position).getState().equals("2")){
			holer.tv_orderstaute.setText("已支付");
			holer.tv_orderstaute.setTextColor(context.getResources().getColor(R.color.askanswer_yellow));
		}
		
		return view;
	}

	private class ViewHoler {
		TextView tv_ordername, tv_ordertime, tv_ordermoney, tv_orderstaute;

	}

}
