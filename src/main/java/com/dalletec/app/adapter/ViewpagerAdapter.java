/*
 * Feeds a ViewPager with template images that repeat without end: the count is Integer.MAX_VALUE
 * and each page index is wrapped onto the template list. Every page is a new ImageView loaded by
 * Glide. That view is itself the key object, and it is removed from the container when paged out.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.app.R;
import com.dalletec.app.model.ShareTemplate;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
	Context context;
	List<ShareTemplate> templates;
	
	public ViewpagerAdapter(Context c, List<ShareTemplate> tmps) {
		context = c;
		templates = tmps;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RequestOptions options = new RequestOptions()
			.placeholder(R.mipmap.noimg_450)
			.error(R.mipmap.noimg_450);
		ImageView imageView = new ImageView(context);
		RequestManager manager = Glide.with(context);
		// With 3 templates, page 7 shows template 7 % 3 = 1. The list must be non-empty, or the
		// modulo throws ArithmeticException.
		manager.load(templates.get(position%templates.size()).getImage()).apply(options).into(imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
