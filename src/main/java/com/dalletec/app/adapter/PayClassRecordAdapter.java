/*
 * Binds a list of UserOrders to rows of the adapter_payclass_record_item layout for a ListView.
 * getCount and getItem read straight from the list. getView reuses a row's ViewHolder from its tag
 * and fills in the date, status label, course picture, title, price, expiry and payment method for
 * the order at that position. Status codes become display labels through a map that is built again
 * on every bind.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.UserOrders;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.WebImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 查询个人课堂订单适配器
 *
 */
public class PayClassRecordAdapter extends BaseAdapter {
	/**
	 * Held as passed in; a null list makes getCount report zero rows.
	 */
	private List<UserOrders> list;
	private Context context;

	public PayClassRecordAdapter(Context context, List<UserOrders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// convertView is null only when no recycled row is available; the layout is then inflated
		// once and its child views are cached in a ViewHolder kept as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_payclass_record_item, parent, false);
			holder = new ViewHolder();
			holder.tv_payclassItem_date = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_date);
			holder.tv_payclassItem_state = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_state);
			holder.wiv_payclassItem_image = (WebImageView) convertView
					.findViewById(R.id.wiv_payclassItem_image);
			holder.tv_payclassItem_name = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_name);
			holder.tv_payclassItem_money = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_money);
			holder.tv_payclassItem_YouXiaoQi = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_YouXiaoQi);
			holder.tv_payclassItem_payType = (TextView) convertView
					.findViewById(R.id.tv_payclassItem_payType);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder in the tag, so no findViewById calls
			// are repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// 订单状态对应表
		HashMap<String, String> ordersStatusLibrary = new HashMap<String, String>();
		ordersStatusLibrary.put("created", "待支付");
		ordersStatusLibrary.put("paid", "已支付");
		ordersStatusLibrary.put("refunding", "订单退款");
		ordersStatusLibrary.put("refunded", "订单已退款");
		ordersStatusLibrary.put("cancelled", "取消订单");

		// A status that is null or not one of the five keys maps to null, and the state TextView
		// then shows no text.
		String status = ordersStatusLibrary.get(list.get(position).getStatus());
		holder.tv_payclassItem_date.setText(FrameUtilClass
				.getDateSort(list.get(position).getCreatedTime()));// 设置日期时间
		holder.tv_payclassItem_state.setText(status);// 设置订单状态
		holder.wiv_payclassItem_image.setImageWithURL(context,
				list.get(position).getMiddlePicture()); // 设置初次课堂log
		holder.tv_payclassItem_name
				.setText(list.get(position).getCourseTitle());// 设置课堂名字
		holder.tv_payclassItem_money.setText("￥"
				+ list.get(position).getTotalPrice());// 设置金额
		// The expiry is parsed to a double, so a value of "30" is displayed as "30.0".
		double Expiry = FrameUtilClass.parseDouble(list.get(position)
				.getExpiryDay());
		String youxiaojie = "";
		// Zero or a negative value counts as permanent, so "0" shows 永久有效, still followed by the 天
		// suffix added below.
		if (Expiry > 0) {
			youxiaojie = Expiry + "";
		} else {
			youxiaojie = "永久有效";
		}
		holder.tv_payclassItem_YouXiaoQi.setText("有效期：" + youxiaojie + "天");// 有效期
		holder.tv_payclassItem_payType.setText("支付方式："
				+ list.get(position).getPayment());// 支付方式
		return convertView;
	}

	/**
	 * Caches the seven child views of one row so that rebinding a recycled row skips the lookups.
	 */
	class ViewHolder {
		TextView tv_payclassItem_date;// 日期时间
		TextView tv_payclassItem_state;// 支付状态
		WebImageView wiv_payclassItem_image;// 课堂log
		TextView tv_payclassItem_name;// 课堂名字
		TextView tv_payclassItem_money;// 课堂价格
		TextView tv_payclassItem_YouXiaoQi;// 有效期
		TextView tv_payclassItem_payType;// 支付方式
	}

}
