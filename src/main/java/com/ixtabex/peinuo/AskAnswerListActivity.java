/*
 * Lists questions in an XListView that supports pull-to-refresh and loading more. onCreate starts
 * an AskAnswerListTask for page 1 with 10 items and then builds the list, an adapter that shares
 * the items list, and an image loader. The listener callbacks a_ and l each post a runnable on
 * handler after one second. onLoadComplete resets the list and sets its refresh time text.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.image.ImageLoader;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class AskAnswerListActivity extends BaseActivity implements
		View.OnClickListener, me.maxwin.view.d {

	private ImageView backButton;
	private XListView listView;
	private Handler handler;

	ArrayList items;
	/**
	 * loadQuestions uses the literals 10 and 1 rather than these fields.
	 */
	int pageSize = 10, pageIndex = 1;
	String nickname, keyword, question;
	AskAnswerListAdapter adapter;
	ImageLoader loader;
	AskAnswerListTask task;
	private Context context;

	View footerView;

	Html.ImageGetter imageGetter = new AskAnswerImageGetter(this);

	/**
	 * The method is package-private, so other classes in this package can call it.
	 */
	final void onLoadComplete() {
		this.listView.a();
		this.listView.b();
		this.listView.setRefreshTime("刚刚");
	}

	@Override
	public void a_() {
		handler.postDelayed(new AskAnswerRefreshRunnable(this), 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_askanswerlist);
		initViews();
		// The task starts before context, listView, items, adapter and handler are assigned in the
		// lines below.
		loadQuestions();
		context = this;
		listView = (XListView) findViewById(R.id.lv_askanswerlist);
		this.footerView = getLayoutInflater().inflate(
				R.layout.activity_study_load, null);
		items = new ArrayList();
		this.adapter = new AskAnswerListAdapter(this, context, items);
		loader = new ImageLoader(AskAnswerListActivity.this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		// 设置监听器
		listView.setXListViewListener(this);
		// handler is created last, so a_ and l can only run after onCreate has finished.
		handler = new Handler();
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	public void initViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_askquestion_back);
		backButton.setOnClickListener(this);

	}

	public void loadQuestions() {
		AccountRequest account = new AccountRequest();
		task = new AskAnswerListTask(AskAnswerListActivity.this);
		account.setPageSize(10);
		account.setPageIndex(1);
		task.execute(account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_askquestion_back:
			finish();
			break;
		}
	}

	@Override
	public void l() {
		handler.postDelayed(new AskAnswerLoadMoreRunnable(this), 1000);
	}

}
