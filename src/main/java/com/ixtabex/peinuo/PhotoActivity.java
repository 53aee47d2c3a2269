package com.ixtabex.peinuo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the selected photos. The lists are copied into new lists, so adding or
 * removing items here leaves the SelectedPhotos lists as they are.
 */
public class PhotoActivity extends BaseActivity
{
  int pageCount;
  public int count;
  RelativeLayout photoLayout;
  ViewPager viewPager;
  PhotoPagerAdapter pagerAdapter;
  ArrayList imageViews = null;
  public List bitmaps = new ArrayList<>();
  public List paths = new ArrayList<>();
  public List removed = new ArrayList<>();
  private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

  private void addImageView(Bitmap bitmap) {
    if (imageViews == null) {
      imageViews = new ArrayList<>();
    }
    ImageView view = new ImageView(this);
    // -16777216 is 0xFF000000, opaque black; -1 is MATCH_PARENT for both dimensions.
    view.setBackgroundColor(-16777216);
    view.setImageBitmap(bitmap);
    view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    imageViews.add(view);
  }

  @Override
  public void handleMessage(Message message) {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.activity_photo);
    photoLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
    // 1879048192 is 0x70000000, black at partial alpha.
    photoLayout.setBackgroundColor(1879048192);
    // bitmaps and paths are copied separately and are expected to stay index-aligned.
    for (int i = 0; i < com.ixtabex.util.SelectedPhotos.bitmaps.size(); i++) {
      bitmaps.add((Bitmap) com.ixtabex.util.SelectedPhotos.bitmaps.get(i));
    }
    for (int i = 0; i < com.ixtabex.util.SelectedPhotos.paths.size(); i++) {
      paths.add((String) com.ixtabex.util.SelectedPhotos.paths.get(i));
    }
    count = com.ixtabex.util.SelectedPhotos.count;
    ((Button) findViewById(R.id.photo_bt_exit)).setOnClickListener(new PhotoExitListener(this));
    ((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(new PhotoDeleteListener(this));
    ((Button) findViewById(R.id.photo_bt_enter)).setOnClickListener(new PhotoEnterListener(this));
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    viewPager.setOnPageChangeListener(pageChangeListener);
    for (int i = 0; i < bitmaps.size(); i++) {
      addImageView((Bitmap) bitmaps.get(i));
    }
    pagerAdapter = new PhotoPagerAdapter(this, imageViews);
    viewPager.setAdapter(pagerAdapter);
    // The "ID" extra picks the starting page, defaulting to the first.
    int intExtra = getIntent().getIntExtra("ID", 0);
    viewPager.setCurrentItem(intExtra);
  }
}
