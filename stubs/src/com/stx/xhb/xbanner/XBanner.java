// Stand-in for XBanner 1.6.x: a ViewPager of image pages, one per model; the adapter loads each page's
// image and a tap on a page calls the item click listener. It does not turn the pages by itself.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
	public interface XBannerAdapter {
		void loadBanner(XBanner banner, Object model, View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(XBanner banner, Object model, View view, int position);
	}

	private final ViewPager pager;
	private final List<ImageView> pages = new ArrayList<>();
	private List<?> models = new ArrayList<>();
	private XBannerAdapter adapter;
	private OnItemClickListener listener;

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** tips: the page titles; the code passes none. */
	public void setData(List<?> models, List<String> tips) {
		// The tips list is not used, so no titles or page indicators are drawn, unlike XBanner.
		this.models = models;
		pages.clear();
		for (int i = 0; i < models.size(); i++) {
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int position = i;
			page.setOnClickListener(v -> listener.onItemClick(this, models.get(position), v, position));
			pages.add(page);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// There is one page per model and no wrapping, so paging stops at the first and
				// last pages, unlike XBanner, which loops.
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		loadImages();
	}

	public void loadImage(XBannerAdapter adapter) {
		this.adapter = adapter;
		loadImages();
	}

	private void loadImages() {
		if (adapter != null) {
			for (int i = 0; i < pages.size(); i++) {
				adapter.loadBanner(this, models.get(i), pages.get(i), i);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
