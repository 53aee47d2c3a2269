/*
 * Lists downloads still in progress. Each resume rebuilds fileList from DownloadDao by folding all
 * stored DownloadRange rows of a key into one FileState, then binds a fresh CurrentDownAdapter and
 * list listeners. The list, adapter, bottom bar, edit flag and handler are public static, so they
 * can be reached without a reference to this activity, and they hold whatever the latest resume
 * built. Select-all flips every entry's selected flag. Delete asks DownloadService to delete each
 * selected entry, drops it from the list and refreshes the adapter.
 */
package com.ixtabex.peinuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.adapter.CurrentDownAdapter;
import com.ixtabex.bean.DownloadRange;
import com.ixtabex.bean.FileState;
import com.ixtabex.db.DownloadDao;
import com.ixtabex.service.DownloadService;
import com.ixtabex.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CurrentDownActivity extends BaseActivity implements View.OnClickListener {

	private DownloadDao downloadDao = null;

	public static ListView listView = null;
	public static CurrentDownAdapter adapter;
	private Button selectAllButton;
	private Button deleteButton;
	public static LinearLayout bottomLayout;
	/**
	 * Replaced with a new list on every onResume; the adapter and the click handlers all work on
	 * this same instance.
	 */
	public static List fileList = null;// 初始化 用来个adapter传值
	public static boolean isEditing = false;

	/**
	 * Records only what the select-all button last did, not each item's own flag; the next press
	 * applies the opposite value to all entries.
	 */
	private boolean allSelected = false;

	private List downloadItems;

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.downlist);

		this.downloadDao = new DownloadDao(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Clears the application-wide initialized flag every time this tab comes to the front.
		MyApplication application = (MyApplication) getApplication();
		application.initialized = false;

		fileList = new ArrayList();
		List<String> list = this.downloadDao.getDownloadingKeys();
		for (String videoId : list) {
			downloadItems = this.downloadDao.getRanges(videoId);

			// Sizes are summed over all ranges of this key, while path and veid keep the last
			// range's values; a key with no ranges yields zero sizes and empty strings.
			int downloadSize = 0;
			int totalSize = 0;
			String path = "";
			String veid = "";

			for (DownloadRange range : (List<DownloadRange>) downloadItems) {
				path = range.getPath();
				totalSize += range.getSize();

				// Positions are inclusive, so a range from 0 to 99 adds 100 downloaded units.
				downloadSize += range.getEndPos() - range.getStartPos() + 1;
				veid = range.getVeid();
			}
			
			FileState fs;
			fs = new FileState(path, videoId, totalSize, downloadSize,veid);
			fileList.add(fs);

		}

		// Must run after fileList is built, because the new adapter is handed this list.
		playMedia();
		super.onResume();
	}

	

	
	private void playMedia(){
		// The bottom action bar starts hidden on every resume.
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		bottomLayout.setVisibility(View.GONE);
		selectAllButton = (Button) findViewById(R.id.selectAllBtn);
		selectAllButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_comfirm_delete);
		deleteButton.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new CurrentDownAdapter(this, fileList, downloadDao);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * One handler is shared by the whole class rather than created per activity; the annotation
	 * only silences the lint warning about handlers.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler uiHandler = new UiHandler();

	@Override
	public void handleMessage2(android.os.Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectAllBtn:

			Log.i("filelist", fileList.toString());

			if (allSelected) {
				for (int i = 0; i < fileList.size(); i++) {
					((FileState) fileList.get(i)).setSelected(false);
				}

				allSelected = false;
				selectAllButton.setText("全选");
			} else {

				for (int i = 0; i < fileList.size(); i++) {
					((FileState) fileList.get(i)).setSelected(true);
				}
				allSelected = true;
				selectAllButton.setText("全不选");

			}

			Log.i("filelist", fileList.toString());
			// The adapter gets the list again and is notified, so rows redraw with the changed
			// selection flags.
			adapter.setData(fileList);
			adapter.notifyDataSetChanged();
			break;

		case R.id.btn_comfirm_delete:

			for (int i = 0; i < fileList.size(); i++) {
				if (((FileState) fileList.get(i)).isSelected()) {
					Log.i("delete", i + "");

					// Each selected entry gets its own service start carrying its file name, its
					// url and the "delete" flag.
					Intent intent = new Intent();
					intent.setClass(CurrentDownActivity.this,
							DownloadService.class);
					intent.putExtra("fileName",
							((FileState) fileList.get(i)).getFileName());
					intent.putExtra("videoUrl",
							((FileState) fileList.get(i)).getUrl());

					intent.putExtra("flag", "delete");
					startService(intent);

					// Removing shifts later entries left, so i steps back to test the entry that
					// moved into slot i; with entries 0 and 1 selected, both are removed at index
					// 0 in two passes.
					fileList.remove(i);
					i--;

				}

			}

			adapter.setData(fileList);
			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}

	}

}
