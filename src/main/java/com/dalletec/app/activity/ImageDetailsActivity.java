/*
 * Full-screen image viewer: a ViewPager whose adapter builds one WebImageView per entry of the
 * urls extra. It starts at the page extra and keeps the title as current/total.
 */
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

/**
 * 查看大图：左右滑动浏览urls中的图片，从第page张开始，标题显示第几张/共几张
 */
public class ImageDetailsActivity extends BaseActivity {
	private String[] urls;
	private ViewPager vp_image_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);
		urls = getIntent().getStringArrayExtra("urls");
		int page = getIntent().getIntExtra("page", 0);
		vp_image_details = (ViewPager) findViewById(R.id.vp_image_details);
		vp_image_details.setAdapter(new ImagePagerAdapter());
		vp_image_details.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the third of five images shows 3/5.
				setActivityTitle((position + 1) + "/" + urls.length);
			}
		});
		vp_image_details.setCurrentItem(page);
		// Set directly so the starting title appears without relying on a page-change callback;
		// page 0 with 4 urls gives 1/4.
		setActivityTitle((page + 1) + "/" + urls.length);
	}

	@Override
	public void rightButton_click(View v) {

	}

	/**
	 * 每页一张图片
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new view, with noimg_370 passed as the fallback image; destroyItem
			// removes it from the pager.
			WebImageView wiv = new WebImageView(ImageDetailsActivity.this, null);
			wiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			wiv.setImageWithURL(ImageDetailsActivity.this, urls[position], R.mipmap.noimg_370);
			container.addView(wiv);
			return wiv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
