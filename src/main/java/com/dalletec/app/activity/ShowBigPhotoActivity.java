/*
 * Shows one image from the path passed in the intent. Its right button, labeled "删除" (delete),
 * returns the same path with result code 25 and closes the screen.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.BitmapManager;

/**
 * 展示大图
 */

public class ShowBigPhotoActivity extends BaseActivity {

	private String path;// 图片的路径
	private ImageView iv_showbig_bigImage;

	@Override
	public void rightButton_click(View v) {
		Intent intent = new Intent().putExtra("path", path);
		// Result code 25 and the path extra are all the caller receives from this action.
		setResult(25, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigphoto);

		setActivityTitle("图片详情");
		setRightButtonText("删除");
		Intent intent = getIntent();
		path = intent.getStringExtra("path");

		iv_showbig_bigImage = (ImageView) findViewById(R.id.iv_showbig_bigImage);
		// Decodes the image through BitmapManager, passing 720.0 and 1280.0 as its size arguments.
		iv_showbig_bigImage.setImageBitmap(BitmapManager.getImageByPath(path,
				720.0, 1280.0));
	}

}
