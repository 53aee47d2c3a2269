/*
 * Shows consultants in an XListView that supports pull-to-refresh and loading more, using the same
 * layout as CourseConsultantActivity. onCreate wires the icons, starts a ConsultantListTask, and
 * then builds the list, adapter and handler. The listener callbacks a_ and l post runnables on
 * handler after one second. addItem and addSearchItem copy five shared string fields into a new
 * map and append it to items or searchItems. A search click opens a SearchDialog that has its own
 * list, adapter and listeners.
 */
package com.ixtabex.peinuo;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.ContactRequest;
import com.ixtabex.image.ImageLoader;
import com.ixtabex.views.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

public class Course_consultantActivity extends BaseActivity implements
		View.OnClickListener, me.maxwin.view.d {

	private ImageView backButton, searchButton;
	private Handler handler;

	String category = "4";
	// 10 数据分页
	int pageSize = 10, pageIndex = 1;
	String keyword = "";

	ArrayList dataItems = new ArrayList();
	ArrayList resultItems = new ArrayList();

	ArrayList items, searchItems;
	/**
	 * These fields are staging values that addItem and addSearchItem copy into each row. The
	 * fields are never cleared, so a field that isn't set again repeats the previous row's value.
	 */
	String portrait, nickname, extraField, question, flowers;

	ConsultantListAdapter adapter;
	ConsultantSearchAdapter searchAdapter;
	ImageLoader loader;
	ConsultantListTask task;
	int count;
	XListView listView;
	ListView searchListView;
	EditText searchInput;

	private Button searchSubmitButton;
	View footerView;

	/**
	 * The method is package-private, so other classes in this package can call it after a load.
	 */
	final void stopRefresh() {
		listView.a();
		listView.b();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void a_() {
		handler.postDelayed(new ConsultantRefreshRunnable(this), 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_courseconsultant);
		initViews();
		// The task starts before listView, items, adapter and handler are assigned in the lines
		// below.
		loadCourses();
		listView = (XListView) findViewById(R.id.lv_course);
		this.footerView = getLayoutInflater().inflate(
				R.layout.activity_course_load, null);

		// addItem throws NullPointerException if it is called before this line assigns items.
		items = new ArrayList();
		// items is new at this point, so count is always 0.
		this.count = items.size();
		// 设置适配器
		this.adapter = new ConsultantListAdapter(this);
		loader = new ImageLoader(Course_consultantActivity.this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		// 设置监听器
		listView.setXListViewListener(this);
		// handler is created last, so a_ and l need onCreate to have finished.
		handler = new Handler();
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	public void initViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_course_back);
		backButton.setOnClickListener(this);

		searchButton = (ImageButton) this.findViewById(R.id.iv_course_search);
		searchButton.setOnClickListener(this);

	}

	public void loadCourses() {
		ContactRequest cr = new ContactRequest();
		task = new ConsultantListTask(Course_consultantActivity.this);
		task.execute(cr);
	}

	@Override
	public void l() {
		handler.postDelayed(new ConsultantLoadMoreRunnable(this), 1000);
	}

	/**
	 * The map keys "portrait", "nickname", "extra_field", "question" and "flowers" are the same
	 * ones addSearchItem uses. Set the staging fields first.
	 */
	public void addItem() {
		HashMap map = new HashMap();
		map.put("portrait", portrait);
		map.put("nickname", nickname);
		map.put("extra_field", extraField);
		map.put("question", question);
		map.put("flowers", flowers);
		items.add(map);
	}
	/**
	 * searchItems exists only after the search icon has been clicked once, so calling this earlier
	 * throws NullPointerException.
	 */
	public void addSearchItem() {
		HashMap map = new HashMap();
		map.put("portrait", portrait);
		map.put("nickname", nickname);
		map.put("extra_field", extraField);
		map.put("question", question);
		map.put("flowers", flowers);
		searchItems.add(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_course_back:
			finish();
			break;
		case R.id.iv_course_search:
			LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(R.layout.searchable, null);
			final Dialog dialog = new SearchDialog(textEntryView, this,
					R.style.MyDialog);
			dialog.show();
			// This runs after show, so after it a touch outside does not close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			searchInput = (EditText) textEntryView.findViewById(R.id.tv_search);
			searchListView=(ListView)textEntryView.findViewById(R.id.lv_search);
			// Each search click replaces searchItems and searchAdapter, so earlier results are
			// dropped.
			searchItems = new ArrayList();
			searchAdapter = new ConsultantSearchAdapter(this);
			searchListView.setAdapter(searchAdapter);
			searchSubmitButton = (Button) textEntryView
					.findViewById(R.id.searchbtn);
			// Both listeners get this activity, and the button's listener also gets the dialog.
			searchSubmitButton.setOnClickListener(new ConsultantSearchClickListener(this, dialog));
			searchInput.setOnEditorActionListener(new ConsultantSearchEditorListener(this));
			break;
		}
	}
}
