/*
 * Shows a pull-to-refresh XListView of FeedbackRequest items and opens PopularInfoActivity for the
 * item tapped. onCreate wires the views in playMedia and then starts PopularLoadTask from
 * loadData. items is the list the adapter shows, and the load task and the a_ callback both feed
 * it. a_ fetches the page after pageNumber in the background and appends it, advancing pageNumber
 * only when rows arrive.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.FeedbackRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.maxwin.view.XListView;

/**
 * 常见测试
 */

public class PopularActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, me.maxwin.view.d  {
	private ImageView backButton;
	XListView listView;
	PopularAdapter adapter;
	com.ixtabex.data.ImageLoader dataRequest;
	private Handler handler;
	private Context context;
	/**
	 * pageSize is the number of rows per request; pageNumber is the last page appended and starts
	 * at 1.
	 */
	int pageSize = 5;
	int pageNumber = 1;
	ArrayList<FeedbackRequest> items = new ArrayList<FeedbackRequest>();
	PopularLoadTask loadTask;
	Handler messageHandler = new PopularHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popularactivity);
		context = this;
		playMedia();
		loadData();
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	public void playMedia() {
		backButton = (ImageView) findViewById(R.id.iv_popular_back);
		backButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.lv_popularactivity);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Created on the main thread, so the delayed runnables below touch views on that thread.
		handler = new Handler();
		adapter = new PopularAdapter(
				PopularActivity.this, context, items);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		dataRequest = new com.ixtabex.data.ImageLoader(this);
		loadTask = new PopularLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void l() {
		// After a one-second delay, redraws the list and resets the list state in refreshComplete.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				refreshComplete();
			}
		}, 1000);
	}

	@Override
	public void a_() {
		// After one second, requests page pageNumber + 1 off the main thread. With pageNumber 1 it
		// asks for page 2 of five rows and, if any arrive, appends them and sets pageNumber to 2.
		// A null or empty result leaves the list and the page unchanged.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshComplete();
				new AsyncTask<Void, Void, ArrayList<FeedbackRequest>>() {
					@Override
					protected ArrayList<FeedbackRequest> doInBackground(
							Void... params) {
						return dataRequest.getPopularList(pageNumber + 1, pageSize);
					}

					@Override
					protected void onPostExecute(ArrayList<FeedbackRequest> result) {
						if (result != null && result.size() > 0) {
							pageNumber = pageNumber + 1;
							items.addAll(result);
							adapter.notifyDataSetChanged();
						}
						refreshComplete();
					}

				}.execute();
			}
		}, 1000);
	}

	/**
	 * Also stamps the list with the current local time, formatted as yyyy-MM-dd HH:mm:ss.
	 */
	final void refreshComplete() {
		listView.a();
		listView.b();
		String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		listView.setRefreshTime(timeStr);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_popular_back:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();

		intent.setClass(this, PopularInfoActivity.class);

		// The row index is the clicked position minus one. That row's id travels to
		// PopularInfoActivity under the key "id".
		intent.putExtra("id", items.get(arg2 - 1).getId());

		startActivity(intent);
	}
}
