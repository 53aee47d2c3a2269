/*
 * Lets the user pick up to nine images from the device's external image store and returns the
 * chosen file paths. The selection is seeded from the listSelect extra, and image paths are
 * queried from MediaStore on a worker thread. The Handler then builds the grid adapter from all
 * paths and the current selection. Each tap toggles a check overlay and the path's membership in
 * listSelected. Once something is chosen, the right title button returns the list under listSelect
 * with result code 18.
 */
package com.dalletec.app.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.ShowAllPhotoAdapter;
import com.dalletec.app.util.loadingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里面所有的图片
 */
public class ShowAllPhotoActivity extends BaseActivity {

	/** GridView */
	private GridView gv_showall_photo;
	
	private ShowAllPhotoAdapter sapapter;

	/** 存放缩略图的路径 */
	private List<String> listThumb;

	/** 存放大图的路径 */
	private List<String> listBig;

	/** 存放当前选中的图片路径 */
	private List<String> listSelected;
	
	/**
	 * Updated only in the tap handler, so an incoming preselection does not enable the done button
	 * until the user taps an item.
	 */
	boolean isSelected=false;//判断是否有选择图片
	
	/**
	 * Sent back as the result code, not used as a request code.
	 */
	private final int IMAGE_CODE = 18;
	
	@Override
	public void rightButton_click(View v) {//完成触发事件
		if(isSelected){//有选择图片 可以触发
			// The list is an ArrayList, so it can be passed as a Serializable extra.
			Intent intent = new Intent().putExtra("listSelect",
					(Serializable) listSelected);
			setResult(IMAGE_CODE, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_all_photo);
		setActivityTitle("选择图片");
		findViewId();
		initData();
	}

	private void findViewId() {
		gv_showall_photo = (GridView) findViewById(R.id.gv_showall_photo);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		listThumb = new ArrayList<String>();
		listBig = new ArrayList<String>();
		listSelected = new ArrayList<String>();

		Intent intent = getIntent();
		// The caller must pass listSelect, because the loop below iterates the extra directly.
		List<String> selectBig = (List<String>) intent
				.getSerializableExtra("listSelect");

		// Copying into a new list lets taps add and remove paths freely.
		for (String string : selectBig) {
			listSelected.add(string);
		}

		gv_showall_photo.setOnItemClickListener(new ShowAllOnItemClickListener());// 设置监听事件

		findLocalImage();
	}

	/**
	 * 去手机图片库里面取得所有的图片路径
	 */
	private void findLocalImage() {
		listThumb.clear();
		listBig.clear();
		// The Handler dismisses this dialog when message 102 arrives.
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {

			public void run() {

				ContentResolver cr = ShowAllPhotoActivity.this
						.getContentResolver();// 获取图片路径
				// Only the DATA column, the file path, is requested, with no filter or sort order,
				// so grid order follows the provider's order.
				String[] BigProj = new String[] { MediaStore.Images.Media.DATA };
				Cursor cursorBig = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						BigProj, null, null, null);// 获取指针

				while (cursorBig.moveToNext()) {// 循环遍历

					String pathBig = cursorBig
							.getString(cursorBig
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Log.i("media", "showall.pathBig>>>>>:  " + pathBig);

					// listBig is filled on the worker thread, and the UI reads it only after
					// message 102 is posted.
					listBig.add(pathBig);// 把大图路径添加到list里边

				}
				cursorBig.close();

				hand.sendEmptyMessage(102);

			}
		}).start();
	}

	private class ShowAllOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ImageView iv_showall_photo_selected = (ImageView) view
					.findViewById(R.id.iv_showall_photo_selected);// 勾的图标
			if (iv_showall_photo_selected != null) {
				// Guards against a tap on a position beyond the loaded path list.
				if (listBig.size() > position) {
					String path = listBig.get(position);
					if (listSelected.contains(path)) {
						iv_showall_photo_selected.setVisibility(View.GONE);
						listSelected.remove(path);
					} else {
						// With nine paths selected, tapping a new image only shows the limit
						// toast, but tapping a selected image still removes it.
						if(listSelected.size()<9){//只能选择9张图片
							iv_showall_photo_selected.setVisibility(View.VISIBLE);
							listSelected.add(path);
						}else{
							Toast.makeText(ShowAllPhotoActivity.this,
									"一次最多可以选择9张图片", Toast.LENGTH_LONG).show();
						}
				}}
				if(listSelected.size()>0){//是否可以点击完成
					isSelected=true;
					// For example, three selections label the button "完成" with "(3/9)" on a second
					// line.
					setRightButtonText(String.format("完成\n(%s/9)", listSelected.size()));
				}else{
					setRightButtonText("");
					isSelected=false;
				}
			}
		}
	}

	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// The adapter receives listSelected so it can mark images that were preselected.
				sapapter = new ShowAllPhotoAdapter(
						ShowAllPhotoActivity.this, listBig, listSelected);
				gv_showall_photo.setAdapter(sapapter);
				loadingActivity.cancelDialog();
				break;

			default:
				break;
			}
		}
	};

	
}
