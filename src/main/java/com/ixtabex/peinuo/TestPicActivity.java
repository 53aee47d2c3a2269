/*
 * Shows the buckets returned by AlbumHelper in a grid, with taps handled by
 * ImageBucketItemClickListener. onCreate initialises the shared AlbumHelper with the application
 * context, loads the bucket list into imageList, and then builds ImageGridAdapter over that list.
 * The add-picture icon is decoded in the same step and kept in a public static field.
 */
package com.ixtabex.peinuo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.GridView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

import java.util.List;

public class TestPicActivity extends BaseActivity {
	List imageList;
	GridView imageGridView;
	ImageGridAdapter imageAdapter;
	/**
	 * Static, so it outlives this activity and is decoded again on every onCreate.
	 */
	public static Bitmap addPicIcon;
AlbumHelper albumHelper;

	/** 加载数据 */
	private void loadImages() {
		imageList = albumHelper.getBucketList(false);
		addPicIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		
	}

	/** 初始化gridview */
	private void initGridView() {
		imageGridView = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageGridAdapter(this, imageList);
		imageGridView.setAdapter(imageAdapter);
		imageGridView.setOnItemClickListener(new ImageBucketItemClickListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);

		albumHelper = AlbumHelper.getInstance();
		albumHelper.init(getApplicationContext());
		// Order matters here: init must run before getBucketList, and imageList must be loaded
		// before initGridView hands it to the adapter.
		loadImages();
		initGridView();
		
	}

	@Override
	public void handleMessage2(Message msg) {
		
	}

}
