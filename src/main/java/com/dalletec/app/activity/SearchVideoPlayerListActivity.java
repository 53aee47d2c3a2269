/*
 * Lists the videos for the "typeid" extra and opens the player for a tapped item. loadData fetches
 * the list on a worker thread into hmap, keyed by typeid, and then sends message 103. The handler
 * then binds a SearchMicroClassAdapter on the UI thread. A tap sends the item's id, title, thumb
 * and lecturer to VideoPlayerActivity.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.MicroClassVideoListAdapter;
import com.dalletec.app.adapter.SearchMicroClassAdapter;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.widget.MyGridView;

import java.util.HashMap;
import java.util.List;

public class SearchVideoPlayerListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private SearchMicroClassAdapter mtaapter;
	private String typeid;
	/**
	 * Caches the fetched list per typeid, so a repeat load for the same type skips the network
	 * call.
	 */
	private HashMap<String, List<MicroClassListModel>> hmap;
	private List<MicroClassListModel> miro_clas_list;
	private MyGridView mgv;
	private String TAG = "Zhang";
	private MicroClassVideoListAdapter mapter;
	private String id;
	private MyCollectAcitivity vpa;
	private String lecturer;
	private String thumb = "";

	public void setId(String value) {
		this.id = value;
	}

	public void setLecturer(String value) {
		this.lecturer = value;
	}

	@Override
	public void rightButton_click(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_videoplayer);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		mgv = (MyGridView) findViewById(R.id.mgv_microClass_gridview_search);
		mgv.setOnItemClickListener(this);
		hmap = new HashMap<String, List<MicroClassListModel>>();
		// Requires the launching intent to carry extras, as SearchPageActivity's intents do.
		typeid = getIntent().getExtras().getString("typeid");
		
		loadData();
		setActivityTitle("搜索视频列表");
	}

	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 103:
				mtaapter = new SearchMicroClassAdapter(
						hmap.get(typeid),
						SearchVideoPlayerListActivity.this);
				mgv.setAdapter(mtaapter);
				break;
			}
		};
	};

	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Whatever getClassTypeList returns is stored, even null, so containsKey then
				// holds and a later load reuses it.
				if (!hmap.containsKey(typeid)) {
					hmap.put(
							typeid,
							MicroClassNetwork.getClassTypeList(typeid,"1",
									"", 1000, 1));
				}
				// Sent whether or not a fetch happened, so the adapter is rebuilt from the cache
				// either way.
				hand.sendEmptyMessage(103);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the adapter's items are MicroClassListModel.
		MicroClassListModel mta = (MicroClassListModel) parent
				.getItemAtPosition(position);
		Intent i = new Intent(SearchVideoPlayerListActivity.this,
				VideoPlayerActivity.class);
		i.putExtra("id", mta.getId());
		i.putExtra("title", mta.getTitle());
		i.putExtra("thumb", mta.getThumb());
		i.putExtra("lecturer", mta.getLecturer());
		startActivity(i);
	}

}
