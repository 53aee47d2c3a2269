/*
 * Shows a pull-to-refresh list of experts and opens a profile for a tapped row, with a separate
 * search dialog over the same kind of entries. onCreate sets the title from the "title" extra and
 * starts LoadExpertsTask, then builds dataList and ExpertAdapter behind the XListView. addItem
 * appends entries from the scratch fields userId through extraField. The list-listener callbacks
 * l() and a_() post RefreshRunnable or LoadMoreRunnable on the UI-thread handler after one second.
 * The search dialog keeps its own searchDataList, which addSearchItem fills.
 */
package com.ixtabex.peinuo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.ContactRequest;
import com.ixtabex.util.ImageLoader;
import com.ixtabex.views.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import me.maxwin.view.XListView;

public class StudyAbroadExpertsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, me.maxwin.view.d {

	private TextView titleView;
	XListView listView;
	private Handler handler;
	private ImageView backImage;
	private ImageButton searchButton;

	ImageLoader dataManager;
	EditText searchEdit;
	ListView searchListView;
	LoadExpertsTask loadTask;
	String groupId;
	int pageSize = 10;
	int pageIndex = 1;
	int totalCount;
	String searchKeyword = "";

	ExpertAdapter adapter;
	ArrayList dataList;
	/**
	 * Scratch values copied into a new map by addItem and addSearchItem at call time.
	 */
	String userId;
	String nickname;
	String portrait;
	String question;
	String flowers;
	String extraField;

	View footerView;
	SearchResultAdapter searchAdapter;
	ArrayList searchDataList;
	Button searchBtn;

	ArrayList searchResults = new ArrayList();

	ArrayList itemList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_studyabroadexperts);

		// initViews must run first, because loadGroupData writes the title into titleView, which
		// initViews looks up.
		initViews();

		loadGroupData();

		listView = (XListView) findViewById(R.id.lv_study);
		footerView = getLayoutInflater().inflate(R.layout.activity_study_load, null);
		dataList = new ArrayList();
		// Always 0 at this point, because dataList has just been created.
		totalCount = dataList.size();
		adapter = new ExpertAdapter(this, this);
		dataManager = new ImageLoader(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// Created last, and l() and a_() post through it, so those callbacks depend on onCreate
		// having finished.
		handler = new Handler();
	}

	public void initViews() {

		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.ib_studyabroadexperts_search);

		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		m.showSoftInputFromInputMethod(searchButton.getWindowToken(), 0);

		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.expert_title);

	}

	/**
	 * A missing "title" extra yields null, which TextView shows as empty text.
	 */
	public void loadGroupData() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupid");
		titleView.setText(intent.getStringExtra("title"));
		ContactRequest request = new ContactRequest();
		loadTask = new LoadExpertsTask(this);
		loadTask.execute(request);
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back: {
			this.finish();
			break;
		}

		case R.id.ib_studyabroadexperts_search:
			LayoutInflater mInflater = LayoutInflater.from(this);
			View searchContent = (View) mInflater.inflate(R.layout.searchable, null);

			// Each click creates a new dialog, a new searchDataList and a new SearchResultAdapter,
			// discarding the previous search results.
			Dialog dialog = new SearchDialog(searchContent, this, R.style.MyDialog);

			dialog.show();
			// ShowKeyboardTask2 runs on a background Timer thread 500 ms after the dialog is
			// shown.
			new Timer().schedule(new ShowKeyboardTask2(this), 500);
			dialog.setCanceledOnTouchOutside(false);

			searchEdit = (EditText) searchContent.findViewById(R.id.tv_search);
			searchListView = (ListView) searchContent.findViewById(R.id.lv_search);
			searchDataList = new ArrayList();
			searchAdapter = new SearchResultAdapter(this);
			searchListView.setAdapter(searchAdapter);
			// Taps in the search list go to SearchItemClickListener, not to this activity's
			// onItemClick, which reads from dataList.
			searchListView.setOnItemClickListener(new SearchItemClickListener(this));
			searchBtn = (Button) searchContent.findViewById(R.id.searchbtn);
			searchEdit.addTextChangedListener(new ExpertSearchWatcher(this, dialog));
			searchEdit.setOnEditorActionListener(new ExpertSearchEditorListener(this));
			break;
		default:
			break;
		}

	}

	/**
	 * Final and package-private, so other classes in this package can call it but subclasses
	 * cannot override it. The refresh-time label gets a fixed text rather than a clock value.
	 */
	final void resetListViewState() {
		listView.a();
		listView.b();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void l() {
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public void a_() {
		handler.postDelayed(new LoadMoreRunnable(this), 1000);
	}

	/**
	 * Copies the current scratch fields into a new map appended to dataList, so the fields must be
	 * set before each call. No isSelected key is stored here.
	 */
	public void addItem() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		dataList.add(item);
	}

	/**
	 * Appends to searchDataList, which only exists once the search dialog has opened. These maps
	 * have no userId key, so looking up "userId" on them yields null.
	 */
	public void addSearchItem() {
		HashMap item = new HashMap();
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		searchDataList.add(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view has a header row, so positions are shifted by one
		int curPosition = position - 1;

		Intent intent;
		intent = new Intent(this, PersonalInfoActivity.class);
		intent.putExtra("userid", ((HashMap) dataList.get(curPosition)).get("userId").toString());
		intent.putExtra("nickname", ((HashMap) dataList.get(curPosition)).get("nickname").toString());
		intent.putExtra("extra_field", ((HashMap) dataList.get(curPosition)).get("extra_field").toString());
		intent.putExtra("portrait", ((HashMap) dataList.get(curPosition)).get("portrait").toString());
		intent.putExtra("question", ((HashMap) dataList.get(curPosition)).get("question").toString());
		intent.putExtra("flowers", ((HashMap) dataList.get(curPosition)).get("flowers").toString());
		startActivity(intent);
	}

}
