/*
 * Shows the guide images as full-screen pages in a ViewPager before the main screen. initData
 * builds one ImageView per image resource. The adapter adds and removes those same views, and a
 * page listener shows the enter button only on the last page. That button opens MainActivity with
 * a slide animation and closes this screen. A Timer can post a message every two seconds to a
 * Handler that advances the pager on the main thread and cancels the timer once the next page
 * would be the fourth. The activity's own page-change callbacks open MainActivity with the
 * isShowImage and festival_url extras when a drag happens at the last entry of pageViewsList.
 */
package com.dalletec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动头之后的引导页
 *
 *
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * 图片ViewPager控件
     */
    private ViewPager viewPager;
    /**
     * 存放引导页图片的集合
     */
    private List<Integer> list;
    /**
     * Each view is built once and reused, so position i always maps to the same ImageView
     * instance.
     */
    private List<ImageView> listIV;
    /***
     * 跳过
     */
    private Button btn_enterApp;
    /**
     * Base id; image i gets IVID + i, so the three views have different ids.
     */
    private final Integer IVID = 268090586;

    /**
     * 欢迎界面高度
     */
    private int height;
    private ViewGroup viewGroup;

    private ArrayList<View> pageViewsList;
    private ImageView imageView;
    private Timer timer;

    /**
     * Message code that the timer task sends and the handler checks.
     */
    private final int ROLLFLAG = -65535;
    /**
     * Created on the main thread with no looper argument, so handleMessage runs there and may
     * touch the ViewPager.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ROLLFLAG) {
                int currentItem = viewPager.getCurrentItem() + 1;
                // The limit 3 matches the three images: from page 0 the ticks select 1, then 2,
                // and the next tick computes 3 and cancels the timer.
                if (currentItem < 3) {
                    viewPager.setCurrentItem(currentItem);
                } else {
                    timer.cancel();
                }

            }
        }

    };
    private String festival_url;
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // 需要做的事:发送消息
            synchronized (Object.class) {
                // The timer thread only sends a message; the page change happens in the handler.
                handler.sendEmptyMessage(ROLLFLAG);
            }
        }
    };
    private int isShowImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明状态栏,这样才能让 ContentView 向上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_guide);

        // 获取屏幕高度
        getScreenHeight();
        // Must run before findViewById, because the adapter set there reads list in getCount and
        // listIV in instantiateItem.
        initData();
        findViewById();

        // Defaults are -1 and null; onPageScrolled passes both on to MainActivity.
        isShowImage = getIntent().getIntExtra("isShowImage", -1);
        festival_url = getIntent().getStringExtra("festival_url");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Takes no arguments, so it overloads rather than overrides the framework's findViewById(int)
     * called inside it.
     */
    public void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(new MyPagerAdapter());

        viewPager.setOnPageChangeListener(new GuideOnpageChangeListener());

        // 跳过
        btn_enterApp = (Button) findViewById(R.id.btn_enterApp);

        btn_enterApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This path starts MainActivity without the isShowImage or festival_url extras.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                finish();
            }
        });
    }

    // 填充界面
    private void initData() {
        list = new ArrayList<Integer>();
        list.add(R.mipmap.help1);
        list.add(R.mipmap.help2);
        list.add(R.mipmap.help3);

        listIV = new ArrayList<ImageView>();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(param);
            imageView.setId(IVID + i);
            imageView.setImageResource(list.get(i));
            listIV.add(imageView);
        }

    }

    // ViewPager适配器
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while list is null, so the pager asks for no pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listIV.get(position), 0);
            Log.i("Application", "MyPagerAdapter：" + position);
            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            return listIV.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listIV.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * 获取高度
     */
    public void getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
    }

    public void startTimer() {
        timer = new Timer();
        // First tick after 2000 ms, then one every 2000 ms until the handler cancels the timer.
        timer.schedule(task, 2000, 2000); // 每间隔两秒执行一次
    }

    // ViewPager布局管理器，监听器
    class GuideOnpageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
                // With three images only position 2 shows the button; any other page hides it and
                // frees its space.
                if (position == list.size() - 1) {
                    btn_enterApp.setVisibility(View.VISIBLE);
                } else {
                    btn_enterApp.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Latest scroll state; 1 is ViewPager's dragging state.
     */
    int pageState = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {
        pageState = arg0;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        Log.i("Application", "onPageScrolled:" + "arg0" + arg0 + "\n" + "arg1:" + arg1 + "\n" + "arg2:" + arg2);
        // Fires while the user drags at the last index, e.g. at position 2 with three entries,
        // once pageState is 1.
        if ((arg0 == pageViewsList.size() - 1) && (pageState == 1)) {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            intent.putExtra("isShowImage", isShowImage);
            intent.putExtra("festival_url", festival_url);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        Log.i("Application", "onPageSelected:" + arg0);
    }
}
