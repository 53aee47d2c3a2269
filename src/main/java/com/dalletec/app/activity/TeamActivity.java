/*
 * Shows a tabbed team screen built from the launching intent's title, name, cert_no and
 * cert_avatar extras. initView fills two parallel lists, tab titles and fragments, that share the
 * same index order, and initData hands them to a ViewPager through a FragmentPagerAdapter that the
 * TabLayout then mirrors. The certificate tab comes first, and only when cert_no is non-empty; the
 * other four tabs are always added. The "to_code" view opens a ShareCodeDialog with the bitmap
 * field. onCreate must look up the views before calling initView, and initView must run before
 * initData, because the adapter reads both lists.
 */
package com.dalletec.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.fragment.AppointmentFragment;
import com.dalletec.app.fragment.FenxiangFragment;
import com.dalletec.app.fragment.PersonTongjiFragment;
import com.dalletec.app.fragment.TongjiFragment;
import com.dalletec.app.fragment.TuanduiFragment;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShareCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseActivity {
    private Bitmap bitmap;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imageView;
    private String title = "";
    private String name = "";
    private String cert_no = "";
    private String cert_avatar = "";
    private TextView toCode;

    private String registertUrl = "http://app.learning.example/index.php?m=column&c=index&a=invitation_reg_team&share_id=";
    /**
     * Field initializers run in declaration order, so registertUrl is already set when the current
     * user's id from FrameUtilClass.publicMemberInfo is appended here while the activity is being
     * constructed.
     */
    private String contentUrl = registertUrl+FrameUtilClass.publicMemberInfo.getUserid();
    private AppointmentFragment appointmentFragment = new AppointmentFragment();
    private TongjiFragment tongjiFragment = new TongjiFragment();
    private TuanduiFragment tuanduiFragment = new TuanduiFragment();
    private FenxiangFragment fenxiangFragment = new FenxiangFragment();
    private PersonTongjiFragment personTongjiFragment = new PersonTongjiFragment(); // 个人统计fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        cert_no = getIntent().getStringExtra("cert_no");
        cert_avatar = getIntent().getStringExtra("cert_avatar");
        setActivityTitle(title);
        imageView = findViewById(R.id.ib_frame_common_top_leftButton);
        tabLayout = findViewById(R.id.tbHome);
        viewPager = findViewById(R.id.viewpager);
        toCode = findViewById(R.id.to_code);
        // A new dialog is built on each click, so every click shares whatever the bitmap field
        // holds at that moment.
        toCode.setOnClickListener(v -> {
            ShareCodeDialog shareCodeDialog =new ShareCodeDialog(this);
            shareCodeDialog.share(bitmap);
            shareCodeDialog.setCancelable(true);
            shareCodeDialog.setCanceledOnTouchOutside(true);
            shareCodeDialog.show();
        });
        imageView.setOnClickListener(v -> finish());
        initView();
        initData();
    }

    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initView() {
        titles = new ArrayList<>();
        // This test must match the one guarding the fragment list below, or getPageTitle(position)
        // would label the wrong page. For example, with an empty cert_no there are four tabs, and
        // position 0 is "团队成员" for tuanduiFragment.
        if(!TextUtils.isEmpty(cert_no)) {
            titles.add("管家聘书");
        }
        titles.add("团队成员");
        titles.add("统计明细");
        titles.add("分享明细");
        titles.add("个人统计");

        // One Bundle carrying the name is shared by the four non-certificate fragments, while the
        // appointment fragment gets a separate Bundle holding only cert_avatar.
        final Bundle bundle = new Bundle();
        bundle.putString("name",name);
        final Bundle bundleUrl = new Bundle();
        bundleUrl.putString("cert_avatar",cert_avatar);
        fragments = new ArrayList<>();
        if(!TextUtils.isEmpty(cert_no)) {
            fragments.add(appointmentFragment);
        }
        fragments.add(tuanduiFragment);
        fragments.add(tongjiFragment);
        fragments.add(fenxiangFragment);
        fragments.add(personTongjiFragment);
        // Arguments are set even when the appointment fragment is not added, because the fragment
        // instance exists from field initialization.
        appointmentFragment.setArguments(bundleUrl);
        tuanduiFragment.setArguments(bundle);
        tongjiFragment.setArguments(bundle);
        fenxiangFragment.setArguments(bundle);
        personTongjiFragment.setArguments(bundle);
    }

    private void initData() {
        // Setting the limit to the page count keeps every fragment alive, so swiping between tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tabs are rebuilt from the adapter's count and its getPageTitle values, so the titles
        // list must be filled before this call.
        tabLayout.setupWithViewPager(viewPager);
    }
}
