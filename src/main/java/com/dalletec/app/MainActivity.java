/*
 * Hosts the app's three main sections as fragments in a ViewPager kept in step with a bottom
 * RadioGroup. Checking a radio button moves the pager without animation, and selecting a page
 * checks the matching button. On creation it runs the update check, restores the saved member from
 * preferences and refreshes the user state on a background thread. It also forwards pause, resume
 * and activity results to the analytics and share SDKs, and needs two back presses within two
 * seconds to exit.
 */
package com.dalletec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    public RadioGroup radioGroup;
    public ViewPager vp;
    private List<Fragment> list;
    public String flag = "1";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // 设置透明状态栏,这样才能让 ContentView 向上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_main);
        // 检查更新
         CheckUpdateManager.getUpdateManager(MainActivity.this).checkUpdate();

        initView();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.bottom_layout);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> switchFragment(checkedId));

        list = new ArrayList<>();
        // List order fixes the page index: 0 news, 1 micro lessons, 2 profile, matching the cases
        // in switchFragment and the page listener.
        list.add(new NewsFragment());
        list.add(new MicroLessonFragment());
        list.add(new ProfileFragment());

        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.addOnPageChangeListener(new MainOnPageChangeListener());
        // getItem returns the prebuilt instances from list instead of creating new fragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

        };
        vp.setAdapter(adapter);

        try {
            // Loads the member saved under LOCALSAVEMEMBERKEY in the "DALLETEC_DATA" preferences.
            // Any exception, such as a failed cast, is swallowed and also skips the user-state
            // refresh that follows.
            FrameUtilClass.publicMemberInfo = (MemberInfoModel) new SharePreferenceUtil(MainActivity.this, "DALLETEC_DATA").getObjectData(FrameUtilClass.LOCALSAVEMEMBERKEY);
            new Thread(() -> MemberManagerNetwork.getUserState()).start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the adapter, so checking the first tab triggers
        // switchFragment and selects page 0.
        radioGroup.check(R.id.tab_zixun);
    }

    /**
     * false turns off the scroll animation; an unknown id falls back to page 0.
     */
    private final void switchFragment(int checkedId) {

        switch (checkedId) {
            case R.id.tab_zixun:
                vp.setCurrentItem(0, false);
                break;
            case R.id.tab_weike:
                vp.setCurrentItem(1, false);
                break;
            case R.id.tab_wode:
                vp.setCurrentItem(2, false);
                break;
            default:
                vp.setCurrentItem(0, false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                // default shares case 0, so any other position checks the first tab.
                default:
                case 0:
                    radioGroup.check(R.id.tab_zixun);
                    break;
                case 1:
                    radioGroup.check(R.id.tab_weike);
                    break;
                case 2:
                    radioGroup.check(R.id.tab_wode);
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Starting at 0 makes the first back press always show the toast, since the current time minus
     * 0 exceeds 2000.
     */
    private long mPreClickTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, presses at t and t+1500 ms: the second gap is not over 2000, so it falls
        // through to super, which handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当两次点击的时间间隔超过两秒时在执行以下
            if (System.currentTimeMillis() - mPreClickTime > 2000) {
                //记录当前点击时间
                mPreClickTime = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                return true; //消费掉事件
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
