/*
 * Lists finished downloads, grouped, in an expandable list. Each resume fetches the group names
 * from DownloadDao and then, in the same order, each group's file list, so childLists entry i
 * belongs to groupNames entry i. Delete keeps this pairing by removing both entries at the same
 * index. Select-all sets every child's selected flag. Delete removes each selected child's
 * database row and file, drops a group once all its children are gone, then refreshes the adapter.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.adapter.FinishedDownAdapter;
import com.ixtabex.bean.FileState;
import com.ixtabex.db.DownloadDao;
import com.ixtabex.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinishActivity extends BaseActivity implements View.OnClickListener {

	private DownloadDao downloadDao = null;

	private ExpandableListView listView = null;

	public List groupNames = null;// 组名

	/**
	 * Parallel to groupNames: element i is the file list of group i.
	 */
	public ArrayList childLists;// 组内条目

	public static FinishedDownAdapter adapter;

	private Button selectAllButton;

	private Button deleteButton;

	public static LinearLayout bottomLayout;

	/**
	 * Records only the last select-all press; the next press applies the opposite value to every
	 * child.
	 */
	private boolean allSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.finishlist);

		this.downloadDao = new DownloadDao(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		selectAllButton = (Button) findViewById(R.id.selectAllBtn);
		selectAllButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_comfirm_delete);
		deleteButton.setOnClickListener(this);

		groupNames = new ArrayList();
		childLists = new ArrayList();

		// The DAO result replaces the list created just above.
		this.groupNames = this.downloadDao.getFinishedGroups();

		for (int j = 0; j < groupNames.size(); j++) {

			// Fetched by group name, in group order, to keep the two lists aligned.
			List itemList = this.downloadDao.getFinishedFiles(groupNames.get(j).toString());
			childLists.add(itemList);
		}
		playMedia();
	}

	private void playMedia()

	{
		// Clears the application-wide initialized flag on every resume.
		MyApplication application = (MyApplication) getApplication();
		application.initialized = false;
		
		bottomLayout.setVisibility(View.GONE);
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new FinishedDownAdapter(this, groupNames, childLists);
		listView.setAdapter(adapter);
		// A null indicator removes the default expand arrow from group rows.
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new ChildClickListener(this));
	}

	@Override
	public void handleMessage2(android.os.Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectAllBtn:

			Log.i("filelist", childLists.toString());

			if (allSelected) {

				for (int i = 0; i < groupNames.size(); i++) {

					for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
						((FileState) ((List) childLists.get(i)).get(j))
								.setSelected(false);
					}
				}

				allSelected = false;
				selectAllButton.setText("全选");
			} else {

				for (int i = 0; i < groupNames.size(); i++) {

					for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
						((FileState) ((List) childLists.get(i)).get(j))
								.setSelected(true);
					}
				}

				allSelected = true;
				selectAllButton.setText("全不选");

			}

			Log.i("filelist", childLists.toString());
			adapter.setData(childLists, groupNames);
			adapter.notifyDataSetChanged();
			break;

		case R.id.btn_comfirm_delete:

			// a group whose items were all deleted is removed as well
			for (int i = 0; i < groupNames.size(); i++) {
				// The size is taken before deleting, because the inner loop shrinks the list; a
				// group of 3 with all 3 selected ends with count 3 equal to listSize 3 and is
				// dropped.
				int listSize = ((List) childLists.get(i)).size();
				int count = 0;
				for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
					if (((FileState) ((List) childLists.get(i)).get(j))
							.isSelected()) {
						Log.i("delete", j + "");

						String fileName = ((FileState) ((List) childLists
								.get(i)).get(j)).getFileName();

						this.downloadDao
								.deleteFinishedFile(fileName);
						// The file is looked up under a fixed external path plus the stored file
						// name, and the result of delete is not checked.
						File file = new File("/mnt/sdcard/dalletec/video/"
								+ fileName);
						file.delete();

						((List) childLists.get(i)).remove(j);
						// Steps back so the child that shifted into slot j is tested next.
						j--;
						count++;

					}

				}

				if (count == listSize) {
					childLists.remove(i);
					groupNames.remove(i);
					// Both lists lose index i together, and i steps back so the group that moved
					// into slot i is processed.
					i--;

				}

			}

			adapter.setData(childLists, groupNames);
			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}

	}

}
