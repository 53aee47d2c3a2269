/*
 * Shows the user's paid course purchases in a pull-to-refresh list, loaded in pages of 20.
 * loadData(page) fetches one page on a worker thread at an offset of page times LIMIT. Page 0
 * replaces the list and builds a new adapter through message 102; later pages are appended on the
 * main thread, and message 103 refreshes the adapter. The server's total count, kept in pageCount,
 * decides whether load-more stays enabled. Tapping an item opens the course detail screen.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PayClassRecordAdapter;
import com.dalletec.app.model.UserOrders;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.List;

/*
* 课程缴费记录
*/
public class PayClassRecordActivity extends BaseActivity {

	private XListView xlv_payclass_record;

	private PayClassRecordAdapter papter;

	private List<UserOrders> list;
	/**
	 * The page currently being loaded; loadData sets it before starting the thread, and the
	 * handler uses it to decide whether more pages remain.
	 */
	private int page = 0;
	/**
	 * Total record count parsed from the second output buffer; it stays -1 until the first reply
	 * arrives.
	 */
	private int pageCount = -1;
	private final int LIMIT = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payclass_record_list);
		setActivityTitle("课程购买记录");
		findViewById();
		registerListener();
		loadData();
	}

	/**
	 * 获取页面控件
	 */
	private void findViewById() {
		xlv_payclass_record = (XListView) findViewById(R.id.xlv_payclass_record);
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		LXListViewListener xListViewListener = new LXListViewListener();
		xlv_payclass_record.setXListViewListener(xListViewListener);
		// Load-more stays off until the first page reports the total.
		xlv_payclass_record.setPullLoadEnable(false);
		xlv_payclass_record.setOnItemClickListener(new COnItemClickListener());
	}

	/**
	 * 初次加载数据
	 */
	private void loadData() {
		loadData(0);
	}

	/**
	 * 加载购买记录
	 * 
	 * @param page 页码，从0开始
	 */
	private void loadData(int page) {
		this.page = page;
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				StringBuffer pageSB = new StringBuffer();
				List<UserOrders> list1 = NetSchoolNetwork.getUserOrders(
						getSchoolToken(), "paid", PayClassRecordActivity.this.page * LIMIT, LIMIT, sb,
						pageSB);
				pageCount = FrameUtilClass.parseInt(pageSB.toString());
				if (PayClassRecordActivity.this.page == 0) {
					list = list1;
					sendMessage(102, sb);
				} else {
					// Appending runs on the main thread through the handler, because the adapter
					// already holds this list.
					hand.post(new Runnable() {

						@Override
						public void run() {
							list.addAll(list1);
							sendMessage(103, sb);
						}
					});
				}
			}

		}).start();
	}

	@Override
	protected void initHandler() {
		hand = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					xlv_payclass_record.stopRefresh();
					// More pages exist while the total exceeds the records loaded so far: with 45
					// records, page 0 gives 45 > 20 and enables load-more, while page 2 gives 45 >
					// 60 and disables it.
					xlv_payclass_record.setPullLoadEnable(pageCount > (page + 1)
							* LIMIT ? true : false);
					papter = new PayClassRecordAdapter(
						PayClassRecordActivity.this,
						list);
					xlv_payclass_record.setAdapter(papter);
					break;
				case 103:
					xlv_payclass_record.stopRefresh();
					xlv_payclass_record.setPullLoadEnable(pageCount > (page + 1)
							* LIMIT ? true : false);
					papter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	public void rightButton_click(View v) {

	}


	// 列表获取更多数据监听事件
	private class LXListViewListener implements XListView.XListViewListener {
		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {
			// page is incremented first, so the offset moves on to the next 20 records.
			loadData(++page);
		}
	}

	class COnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UserOrders chat = (UserOrders) parent.getItemAtPosition(position);
			Intent intent = new Intent(PayClassRecordActivity.this,
					CourseDetailActivity.class);
			// The order's target id is passed on as the course id.
			intent.putExtra("courseid", chat.getTargetId());
			startActivity(intent);
		}

	}

}
