/*
 * Sets up a search screen from the searchable layout. onCreate binds the input, list and button
 * views through playMedia, then initListeners attaches an editor-action listener to the input.
 * Search items are single-entry maps built from the nickname and extraField fields.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{
	Context context;
	ArrayList searchData;
	SearchListAdapter listAdapter;
	EditText searchInput;
	Button searchButton;
	ListView listView;
	ArrayList searchResults;
	SearchResultAdapter resultAdapter;
	int pageSize = 20;
	int pageIndex = 1;
	String userId,  portrait, nickname, extraField ;
	public SearchActivity() {
		searchResults = new ArrayList();
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable);
		playMedia();
		// initListeners dereferences searchInput, so it must run after playMedia has bound the
		// view, or it throws NullPointerException.
		initListeners();
	}

	public void playMedia() {
		searchInput = (EditText) findViewById(R.id.tv_search);
		listView = (ListView)findViewById(R.id.lv_search);
		searchButton = (Button)findViewById(R.id.searchbtn);

	}

	public void initListeners() {
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/**
	 * Replaces searchData with a new list holding exactly one map, whose values are whatever
	 * nickname and extraField hold at call time, possibly null.
	 */
	public void buildSearchData() {
		searchData = new ArrayList();
		
			HashMap item = new HashMap();
			item.put("nickname", nickname);
			item.put("extra_field", extraField);
			searchData.add(item);
	}
	
	@Override
	public void handleMessage2(Message msg) {
	}
}
