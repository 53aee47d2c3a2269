/*
 * Turns the album list from the arrayList extra into the urls and page extras that
 * ImageDetailsActivity reads, then lets it show them.
 */
package com.dalletec.app.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/**
 * 相册大图：相册照片（每项的"image"为图片地址）交给查看大图，从第position张开始
 */
public class ImageActivity extends ImageDetailsActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("arrayList");
		String[] urls = new String[arrayList.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = (String) arrayList.get(i).get("image");
		}
		// Must run before super.onCreate, which reads urls and page from this same intent.
		getIntent().putExtra("urls", urls).putExtra("page", getIntent().getIntExtra("position", 0));
		super.onCreate(savedInstanceState);
	}
}
