package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.R;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.network.MicroClassNetwork;

import java.util.List;

public class MicroClassSearchResult extends BaseActivity{
	
	private String searchKey;
	
	private List<MicroClassListModel> list;
	
	@Override
	public void rightButton_click(View v) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microclass_search);
		setActivityTitle("搜索结果");
		searchKey = getIntent().getStringExtra("searchKey");
		// The request runs on its own thread, and the result is not shown anywhere; 10000 and 1 are
		// passed as they stand.
		new Thread(() -> list = MicroClassNetwork.getClassTypeList("0","1",searchKey,10000,1)).start();
	}
}
