/*
 * Shows a tabbed collection screen built on a ViewPager. Tapping a tab label moves the pager to a
 * fixed page, and each page change colours the active label blue and the others black.
 * currPosition holds the previously selected page, so onPageSelected can choose a
 * TranslateAnimation from the old tab offset to the new one. The offsets first, second and third
 * stay 0 in this code, so every translation runs from 0 to 0.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.FragmentAdapter;
import com.dalletec.app.fragment.VideoPlayerAnthologyCollectFragment;
import com.dalletec.app.fragment.VideoPlayerIntroductionFragment;
import com.dalletec.app.fragment.ZhangYueFragment;
import com.dalletec.app.model.MyCollectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectAcitivity extends BaseActivity {

    public List<MyCollectModel> listMVL;
    private ViewPager mViewPager;
    private ArrayList<Fragment> list = null;
    /**
     * Horizontal offsets of tabs 1, 2 and 3 used as animation start and end x values. Nothing here
     * changes them from 0.
     */
    private int first = 0;
    private int second = 0;
    private int third = 0;
    /**
     * The page that was selected before the latest change. It is set after setCurrentItem(1) and
     * updated at the end of each onPageSelected call.
     */
    private int currPosition = 0;

    private TextView tv_log, tv_course , tv_zhangyue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        findViewById();
        initViewPager();
        ((TextView)findViewById(R.id.tv_frame_common_top_centerText)).setText("我的收藏");
    }


    /**
     * The list is reassigned after the first add, so the adapter receives only the two fragments
     * added afterwards, giving pages 0 and 1.
     */
    private void initViewPager() {
        list = new ArrayList<Fragment>();
        list.add(new VideoPlayerIntroductionFragment());
        list = new ArrayList<Fragment>();
        list.add(new VideoPlayerAnthologyCollectFragment());
        list.add(ZhangYueFragment.newInstance("zhangyue"));
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        // Called before the change listener is attached, so this initial jump does not go through
        // onPageSelected. currPosition is read back from the pager so the two agree.
        mViewPager.setCurrentItem(1);
        currPosition = mViewPager.getCurrentItem();
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(new MyViewPagerChangedListener());
    }

    /**
     * Tab labels are wired to page indices 0, 1 and 2. ViewPager limits a requested index to its
     * last page, so with two pages a tap on index 2 lands on page 1.
     */
    private void findViewById() {
        tv_log = (TextView) findViewById(R.id.tv_log);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_zhangyue = (TextView) findViewById(R.id.tv_zhangyue);
        mViewPager = (ViewPager) findViewById(R.id.myviewpager);
        tv_log.setOnClickListener(new MyClickListener(0));
        tv_course.setOnClickListener(new MyClickListener(1));
        tv_zhangyue.setOnClickListener(new MyClickListener(2));
    }

    @Override
    public void rightButton_click(View v) {

    }

    /**
     * Each instance captures the page index of one tab label.
     */
    class MyClickListener implements View.OnClickListener {

        private int index = 0;

        public MyClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }


    }

    class MyViewPagerChangedListener implements ViewPager.OnPageChangeListener {

        /**
         * Picks the animation from the pair of old page and new page. For example, moving from
         * page 0 to page 1 builds a translation from 0 to first, and moving from 1 to 0 builds one
         * from first back to 0. The label colours are reset for the new page.
         */
        @Override //当前滑到的页卡
        public void onPageSelected(int position) {
            Log.d("onchanged", "onchanged " + position);
            //界面切换 判断滑到哪了
            TranslateAnimation animation = null;
            switch (position) {
                case 0:
                    //从right到这
                    if (currPosition == 1) {
                        animation = new TranslateAnimation(0 + first, 0, 0, 0);
                    }
                    if (currPosition == 2) {
                        animation = new TranslateAnimation(0 + second, 0, 0, 0);
                    }
                    if (currPosition == 3) {
                        animation = new TranslateAnimation(0 + third, 0, 0, 0);
                    }
                    tv_log.setTextColor(getResources().getColor(R.color.general_back_blue));
                    tv_course.setTextColor(getResources().getColor(R.color.general_black));
                    tv_zhangyue.setTextColor(getResources().getColor(R.color.general_black));

                    break;
                case 1:
                    //从left到右边
                    if (currPosition == 0) {
                        animation = new TranslateAnimation(0, 0 + first, 0, 0);

                    }

                    //从right到这里
                    if (currPosition == 2) {
                        animation = new TranslateAnimation(0 + second, 0 + first, 0, 0);
                    }
                    if (currPosition == 3) {
                        animation = new TranslateAnimation(0 + third, 0 + first, 0, 0);
                    }

                    tv_log.setTextColor(getResources().getColor(R.color.general_black));
                    tv_course.setTextColor(getResources().getColor(R.color.general_back_blue));
                    tv_zhangyue.setTextColor(getResources().getColor(R.color.general_black));
                    break;
                case 2:

                    //从left到这
                    if (currPosition == 0) {
                        animation = new TranslateAnimation(0, 0 + second, 0, 0);

                    }
                    //从right到这
                    if (currPosition == 1) {
                        animation = new TranslateAnimation(0 + first, 0 + second, 0, 0);
                    }
                    if (currPosition == 3) {
                        animation = new TranslateAnimation(0 + third, 0 + second, 0, 0);
                    }

                    tv_log.setTextColor(getResources().getColor(R.color.general_black));
                    tv_course.setTextColor(getResources().getColor(R.color.general_black));
                    tv_zhangyue.setTextColor(getResources().getColor(R.color.general_back_blue));
                    break;

            }
            // Updated before the animation is set up, so the next page change treats this page as
            // its origin.
            currPosition = position;
            // Sets a 300 ms duration, and fillAfter keeps the view at the end position once the
            // animation finishes.
            animation.setDuration(300);
            animation.setFillAfter(true);


        }

        /**
         * Scroll progress and scroll-state changes are ignored; only the final page selection
         * matters.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
