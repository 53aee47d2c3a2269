package com.dalletec.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 相册大图：左右滑动浏览相册照片（每项的"image"为图片地址），从第position张开始
 */
public class ImageActivity extends BaseActivity {
	private ArrayList<Map<String, Object>> arrayList;
	private ViewPager vp_image;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		arrayList = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("arrayList");
		int position = getIntent().getIntExtra("position", 0);
		vp_image = (ViewPager) findViewById(R.id.vp_image);
		vp_image.setAdapter(new ImagePagerAdapter());
		vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setActivityTitle((position + 1) + "/" + arrayList.size());
			}
		});
		vp_image.setCurrentItem(position);
		setActivityTitle((position + 1) + "/" + arrayList.size());
	}

	@Override
	public void rightButton_click(View v) {

	}

	/**
	 * 每页一张照片
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WebImageView wiv = new WebImageView(ImageActivity.this, null);
			wiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			wiv.setImageWithURL(ImageActivity.this, (String) arrayList.get(position).get("image"), R.mipmap.noimg_370);
			container.addView(wiv);
			return wiv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
