/*
 * Expert search screen: typing in the box filters the saved search history, and pressing search
 * fetches matching experts page by page on a worker thread. Each submitted keyword is stored as a
 * history row tagged with RECORD_TYPE, and the history list only appears while rows exist. Network
 * results come back to the handler as code 102 for a first page, 103 for an appended page or 104
 * for error text, and the handler updates the XListView adapter. Tapping a result, when
 * isStartLogin() returns false, stores the expert's chat details through UserInfoDBHelper and
 * opens EaseChatActivity.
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
import com.dalletec.app.adapter.AskAnswerAdapter;
import com.dalletec.app.adapter.SearchRecordAdapter;
import com.dalletec.app.dbhelper.SearchRecordDBHelper;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.model.SearchRecordModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *专家搜索；
 */
public class SearchAskAnswerActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {

	private String groupid;
	private XListView xlv;
	/**
	 * Current page number, starting at 1; onLoadMore increments it before fetching and the error
	 * branch steps it back when it is above 1.
	 */
	private int page = 1;
	private int avg = 10;
	private List<AskAnswerModel> list;
	/**
	 * Compared with page in the handler to decide whether pull-to-load-more is enabled; while it
	 * stays at -1 that pull stays disabled.
	 */
	public static int pageCount = -1;
	private AskAnswerAdapter aapter;
	private Button btn_search;
	private EditText et_search;
	private String searchKey;
	
	private ListView recordsListView;
	
	private List<SearchRecordModel> listRecord;
	
	private SearchRecordDBHelper searchRecordDBHelper;
	
	private TextView footerView;
	
	/**
	 * Tags history rows so this screen reads, writes and clears only its own records.
	 */
	private final String RECORD_TYPE = "zhuanjia";

	@Override
	public void rightButton_click(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Falls back to group "0" when the intent carries no groupid extra.
		groupid = getIntent().getStringExtra("groupid");
		if (groupid == null)
			groupid = "0";

		setActivityTitle("专家搜索");

		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(this);
		// Load more stays off until a first page arrives and the handler compares pageCount with
		// page.
		xlv.setPullLoadEnable(false);
		xlv.setOnItemClickListener(this);
		list = new ArrayList<AskAnswerModel>();

		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.et_search);
		
		//获得界面元素控制事件
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end, then reloads the history list filtered by the
				// current text so the suggestions follow each keystroke.
				et_search.setSelection(s.length());
				//显示搜搜历史记录;
				getRecordData(s.toString());
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() { 
		    @Override 
		    public void onFocusChange(View v, boolean hasFocus) { 
		        if(hasFocus) { 
		        	//显示搜搜历史记录;
					getRecordData();
		        } 
		    } 
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Input is trimmed, so whitespace alone counts as empty and only shows the toast.
				searchKey = et_search.getText().toString().trim();
				if (searchKey.length() > 0) {
					loadData();
					//保存历史记录;
					SearchRecordModel srm = new SearchRecordModel();
					srm.setSearchtitle(searchKey);
					// The search time is stored as milliseconds since the epoch, as a string.
					srm.setSearchtime(""+System.currentTimeMillis());
					srm.setType(RECORD_TYPE);
					searchRecordDBHelper.insertRecord(srm);
					// Hides the history list once a search is submitted so the results list is
					// visible.
					recordsListView.setVisibility(View.GONE);
					
				} else {
					Toast.makeText(SearchAskAnswerActivity.this, "请输入搜索内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//设置搜索记录列表;
		initFooterView();
		recordsListView = (ListView) findViewById(R.id.recordsListView);
		recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchRecordModel srm = (SearchRecordModel)parent.getItemAtPosition(position);
				// Putting the record's title in the box and clicking search sends it through the
				// same check, fetch and history save as a typed search.
				et_search.setText(srm.getSearchtitle());
				btn_search.performClick();
			}
		});
		
		//获得搜索记录数据库工具类;并获得数据显示;
		searchRecordDBHelper = new SearchRecordDBHelper(this);
		// Shows the full history for this screen as soon as it opens.
		getRecordData();
		
	}
	
	/**
	 * 底部脚视图，用于增加清空搜索记录；
	 */
	private void initFooterView(){
		// 初始化底部脚视图;
		footerView = new TextView(this);
		footerView.setText("清空历史记录");
		footerView.setTextSize(14);
		footerView.setTextColor(getResources().getColor(R.color.general_grey));
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 10, 0, 10);
		// Deletes this screen's rows from the database, empties the in-memory list and hides the
		// list view.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchRecordDBHelper.clearRecord(RECORD_TYPE);
				listRecord.clear();
				recordsListView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 获得搜索记录；
	 */
	private void getRecordData(){
		// Reloads all records of this type. The footer is removed first, with any exception
		// ignored, so repeated calls don't attach it twice, and a new adapter is built on each
		// call.
		listRecord = searchRecordDBHelper.getSearchRecordList(RECORD_TYPE);
		try{
			recordsListView.removeFooterView(footerView);
		}catch (Exception e) {
		}
		if(listRecord.size()>0){
			recordsListView.addFooterView(footerView);
			recordsListView.setVisibility(View.VISIBLE);
			//创建搜索记录数适配器;
			SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(this, listRecord);
			recordsListView.setAdapter(searchRecordAdapter);
		}else{
			recordsListView.setVisibility(View.GONE);
		}
	}
	/**
	 * 按输入框内容搜索
	 */
	private void getRecordData(String key){
		// Same as the method above, but the helper narrows the records to those matching the typed
		// key.
		listRecord = searchRecordDBHelper.getSearchRecordList(key,RECORD_TYPE);
		try{
			recordsListView.removeFooterView(footerView);
		}catch (Exception e) {
		}
		if(listRecord.size()>0){
			recordsListView.addFooterView(footerView);
			recordsListView.setVisibility(View.VISIBLE);
			//创建搜索记录数适配器;
			SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(this, listRecord);
			recordsListView.setAdapter(searchRecordAdapter);
		}else{
			recordsListView.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// A new search or a refresh always restarts from page 1.
		loadData(1);
	}

	private void loadData(int pageNum) {
		// The worker reads the page field when it runs, not a copy taken here.
		page = pageNum;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call writes any error text into sb; a non-empty buffer means the
				// fetch failed.
				StringBuffer sb = new StringBuffer();
				List<AskAnswerModel> listTemp = AskAnswerNetwork
						.getListForSearch(groupid, avg, page, searchKey, sb);
				Message msg = new Message();
				if (page == 1) {
					// A first page replaces the list directly from the worker, while later pages
					// travel in msg.obj and are appended on the UI thread.
					list = listTemp;
					msg.what = 102;

				} else {
					msg.obj = listTemp;
					msg.what = 103;

				}
				// Error text overrides the code and payload chosen above, so the handler shows the
				// message instead of results.
				if (sb.length() > 0) {
					msg.what = 104;
					msg.obj = sb;
				}

				hand.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Pre-increments, so from page 2 this requests page 3; if it fails, code 104 steps page
		// back to 2.
		loadData(++page);
	}

	private Handler hand = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:// 下拉刷新
				xlv.stopRefresh();
				// For example, with pageCount 3 and page 1 the load-more pull is enabled; at page
				// 3 it is turned off.
				xlv.setPullLoadEnable((pageCount > page));
				// 加载数据完成
				// 加载适配器,数据
				if (list != null && list.size() > 0) {
					// Each first page gets a new adapter over the list that later pages are
					// appended to.
					aapter = new AskAnswerAdapter(list, SearchAskAnswerActivity.this);
					xlv.setAdapter(aapter);
				} else {
					Toast.makeText(SearchAskAnswerActivity.this, "搜索结果为空！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 103:// 上拉加载更多
				xlv.stopLoadMore();
				xlv.setPullLoadEnable((pageCount > page));
				// Appends the new page to the list the adapter already wraps, then notifies it so
				// the rows refresh.
				if (list != null)
					list.addAll((List<AskAnswerModel>) msg.obj);
				// 加载数据完成
				// 加载适配器,数据---------------
				if (aapter != null)
					aapter.notifyDataSetChanged();

				break;
			case 104:// 错误信息
				xlv.stopRefresh();
				xlv.stopLoadMore();
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again.
				if (page > 1)
					page--;
				if (msg.obj != null)
					Toast.makeText(SearchAskAnswerActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When isStartLogin() returns true, the tap does nothing else.
		if (isStartLogin()) {
		} else {
			AskAnswerModel am = (AskAnswerModel) parent
					.getItemAtPosition(position);
			ChatHelpModel chm = new ChatHelpModel();
			// The chat id is the user id with the "dalletec_" prefix, and the same value is passed
			// as receiveid, so the stored user row matches the conversation.
			chm.setId("dalletec_" + am.getUserid());
			chm.setNickname(am.getNickname());
			chm.setPortrait(am.getPortrait());
			chm.setGroupid(am.getGroupid());
			// Stores the expert's nickname, portrait and group before starting the chat screen.
			new UserInfoDBHelper(this).insert(chm);
			Intent i = new Intent(this, EaseChatActivity.class);
			i.putExtra("title", am.getNickname());
			i.putExtra("receiveid", chm.getId());
			i.putExtra("groupid", chm.getGroupid());
			startActivity(i);
		}

	}

}
