/*
 * Searches items by keyword within a type id taken from the launching intent, and keeps a local
 * search history. Typing filters the stored history through SearchRecordDBHelper and shows it
 * above a clear-all footer. Pressing search, or tapping a history entry, hides the history, saves
 * the key and fetches page 1 on a background thread. Results return through the Handler: message
 * 102 builds the adapter from the list cached in hmap under typeid, and message 103 appends later
 * pages requested by XListView's load-more. Tapping a result opens PlamReadingInfoActivity with
 * that item's id, title and share values.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PlamReadingListAdapter;
import com.dalletec.app.adapter.SearchRecordAdapter;
import com.dalletec.app.dbhelper.SearchRecordDBHelper;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.model.PlamreadingTypeModel;
import com.dalletec.app.model.SearchRecordModel;
import com.dalletec.app.network.PlamReadingNetwork;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.HorizontalListView;
import com.dalletec.app.widget.XListView;

import java.util.HashMap;
import java.util.List;

public class SearchPlamreadingActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {
	private XListView xlv;
	/**
	 * Current results page, counted from 1. loadData sets it before its worker thread starts, and
	 * the Handler compares it with pageCount to decide whether more pages remain.
	 */
	private int page = 1;
	/**
	 * Page size passed to every network call.
	 */
	private int avg = 10;
	private PlamReadingListAdapter fapter;
	/**
	 * Results keyed by typeid, and only the entry for the current typeid is read. A page-1 load
	 * replaces that entry, while later pages are appended to it.
	 */
	private HashMap<String,List<PlamReadingListModel>>hmap;
	private List<PlamReadingListModel> list;
	private String searchKey;
	private Button btn_search;
	private EditText et_search;
	private ListView recordsListView;
	private List<SearchRecordModel> listRecord;
	/**
	 * Type tag under which this screen's history is read, inserted and cleared.
	 */
	private final String RECORD_TYPE = "zhangyue";
	private SearchRecordDBHelper searchRecordDBHelper;
	private TextView footerView;
	private HorizontalListView hlv;
	private List<PlamreadingTypeModel> listType;
	private String typeid="0";
	int posin=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setActivityTitle("搜 索");
		Intent intent=getIntent();
		// getStringExtra returns null when the extra is absent, so the type falls back to "0".
		typeid=intent.getStringExtra("typeid");
		if(typeid==null){
			typeid="0";
		}
		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Load-more stays off until a first page reports a pageCount above the current page.
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		hmap=new HashMap<>();
		btn_search=(Button)findViewById(R.id.btn_search);
		et_search=(EditText)findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence key, int arg1, int arg2,
					int arg3) {
				et_search.setSelection(key.length());

				// Every keystroke re-queries history with the full current text, so the list
				// narrows as the user types.
				getRecordData(key.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus shows the unfiltered history for this type.
					getRecordData();
				}
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Trimming makes whitespace-only input count as empty, which shows the toast
				// instead of searching.
				searchKey=et_search.getText().toString().trim();
				if(searchKey.length()>0){
					loadData();
					SearchRecordModel searchRecord=new SearchRecordModel();
					searchRecord.setSearchtitle(searchKey);
					// The search time is stored as the current epoch milliseconds in string form.
					searchRecord.setSearchtime(""+System.currentTimeMillis());
					searchRecord.setType(RECORD_TYPE);
					searchRecordDBHelper.insertRecord(searchRecord);
					// Hiding the history leaves the result list visible.
					recordsListView.setVisibility(View.GONE);
				}else{
					Toast.makeText(SearchPlamreadingActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The footer must exist before getRecordData tries to add it.
		initFooterView();
		recordsListView=(ListView)findViewById(R.id.recordsListView);
		recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				SearchRecordModel searchRecord
						= (SearchRecordModel)parent.getItemAtPosition(position);
				// Setting the text fires onTextChanged, which reshows matching history;
				// performClick then runs the search and hides the history again.
				et_search.setText(searchRecord.getSearchtitle());
				btn_search.performClick();
			}
		});
		// The helper must be created before the getRecordData call below uses it.
		searchRecordDBHelper = new SearchRecordDBHelper(this);
		getRecordData();

	}
	private void initFooterView() {
		footerView = new TextView(this);

		footerView.setText("清空历史记录");
		footerView.setTextSize(14);
		footerView.setTextColor(getResources().getColor(
				R.color.general_grey));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		footerView.setPadding(0, 10, 0, 10);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes this type's stored history, empties the in-memory list and hides the
				// history view.
				searchRecordDBHelper.clearRecord(RECORD_TYPE);
				listRecord.clear();
				recordsListView.setVisibility(View.GONE);
			}
		});
	}
	private void getRecordData() {
		listRecord = searchRecordDBHelper.getSearchRecordList(RECORD_TYPE);

		try {
			// The footer is removed before it can be re-added, so repeated reloads never attach it
			// twice. Any exception from the removal is ignored.
			recordsListView.removeFooterView(footerView);
		}catch (Exception e){

		}
		// With no records, the history view is hidden and the footer stays detached.
		if (listRecord.size()>0) {
			recordsListView.addFooterView(footerView);
			recordsListView.setVisibility(View.VISIBLE);
			SearchRecordAdapter adapter = new SearchRecordAdapter(this, listRecord);
			recordsListView.setAdapter(adapter);
		}else {
			recordsListView.setVisibility(View.GONE);
		}
	}
	private void getRecordData(String keyword) {
		// Same flow as the overload above, but the query is limited to records matching the typed
		// keyword.
		listRecord = searchRecordDBHelper.getSearchRecordList(keyword, RECORD_TYPE);

		try {
			recordsListView.removeFooterView(footerView);
		}catch (Exception e){

		}
		if (listRecord.size()>0) {
			recordsListView.addFooterView(footerView);
			recordsListView.setVisibility(View.VISIBLE);
			SearchRecordAdapter adapter = new SearchRecordAdapter(this, listRecord);
			recordsListView.setAdapter(adapter);
		}else {
			recordsListView.setVisibility(View.GONE);
		}
	}


	@Override
	public void rightButton_click(View v) {
	}
	
	private void loadData(){
		// Used by both the search button and pull-to-refresh, so each of them restarts from page
		// 1.
		loadData(1);
	}
	
	private void loadData(int page){
		// With no search key yet, as on a refresh before any search, the network call receives ""
		// instead of null.
		if(searchKey==null){
			searchKey="";
		}
		// The worker thread reads this field rather than the parameter, so it sees whatever page
		// value is current when it runs.
		this.page = page;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A page-1 result replaces the cached list for typeid, which drops results
				// appended earlier.
				if (SearchPlamreadingActivity.this.page == 1) {
					hmap.put(typeid,PlamReadingNetwork.getListForSearch(typeid,searchKey,
							avg, SearchPlamreadingActivity.this.page));
					hand.sendEmptyMessage(102);
				} else {
					// The page is appended under message 103, which assumes page 1 already stored a
					// list under typeid.
					List<PlamReadingListModel> more = PlamReadingNetwork.getListForSearch(typeid,searchKey, avg,
							SearchPlamreadingActivity.this.page);
					hand.obtainMessage(103, more).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * Total page count, compared with page to enable load-more; this class reads it but never
	 * assigns it.
	 */
	public static int pageCount;
	// 102: first page loaded, 103: further page appended
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				xlv.stopRefresh();
				// For example, with pageCount 3, load-more is on after page 1 and turns off once
				// page 3 has loaded.
				xlv.setPullLoadEnable(pageCount > page);
				if(hmap.size()>0){
					// The adapter is built only when the list stored for typeid is non-empty;
					// otherwise a toast says the search result is empty.
					if(hmap.get(typeid).size()>0&&hmap.size()>0){
						fapter = new PlamReadingListAdapter(null, hmap.get(typeid), SearchPlamreadingActivity.this);
						xlv.setAdapter(fapter);
					}else{
						Toast.makeText(SearchPlamreadingActivity.this, "搜素结果为空！", Toast.LENGTH_SHORT).show();
					}
				}
				// Dismisses the shared loading dialog once the first page has been handled.
				loadingActivity.cancelDialog();
				break;

			case 103:
				xlv.stopLoadMore();
				// Appends the new page to the same list the adapter was built from, and
				// notifyDataSetChanged then redraws it.
				hmap.get(typeid).addAll((List<PlamReadingListModel>) msg.obj);
				xlv.setPullLoadEnable(pageCount > page);
				if (fapter != null) {
					fapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one asked for.
		loadData(page + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's item supplies the id, title and share extras for the detail screen.
		PlamReadingListModel data = (PlamReadingListModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, PlamReadingInfoActivity.class);
		intent.putExtra("pmid", data.getId());
		intent.putExtra("title",data.getTitle());
		intent.putExtra("share",data.getShare());
		startActivity(intent);
	}
}
