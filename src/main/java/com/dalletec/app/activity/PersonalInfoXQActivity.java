/*
 * Hosts one of three fragments for an expert's logs, photos or visitors, chosen by the int extra
 * PersonalInfo, which PersonalInfoActivity2 sets to 1, 2 or 3. onCreate reads the user id and
 * nickname and packs them into a Bundle that becomes the arguments of whichever fragment is
 * created. It then calls tiaozhuan, which hides any existing fragments and shows or adds the
 * chosen one in lin_personalinfoxq within a single transaction.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.fragment.PersonalInfoDiaryFragment;
import com.dalletec.app.fragment.PersonalInfoPhotoAlbum;
import com.dalletec.app.fragment.PersonalInfoVisitorFragment;

public class PersonalInfoXQActivity extends BaseActivity {
    private LinearLayout lin_personalinfoxq;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * 日志
     */
    private PersonalInfoDiaryFragment diaryFragment;
    /**
     * 相册
     */
    private PersonalInfoPhotoAlbum photoFragment;
    /**
     * 访客
     */
    private PersonalInfoVisitorFragment visitorFragment;
    /**
     * 标记判断显示那个Fragment
     */
    private int num;
    /**
     * 昵称
     */
    private String nickName;
    private String userid;
    /**
     * One Bundle is shared as the arguments of each fragment this activity creates. It holds the
     * user id under "userid" and the nickname under "nickName".
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_xq);
        lin_personalinfoxq = (LinearLayout) findViewById(R.id.lin_personalinfoxq);
        nickName = getIntent().getStringExtra("nickname");
        userid = getIntent().getStringExtra("userid");
        bundle = new Bundle();
        bundle.putString("userid", userid);
        bundle.putString("nickName", nickName);
        fragmentManager = getSupportFragmentManager();
        // Defaults to -1 when the extra is absent; tiaozhuan then matches no case and commits a
        // transaction that adds nothing.
        num = getIntent().getIntExtra("PersonalInfo", -1);
        tiaozhuan();
        setActivityTitle(nickName);
    }

    @Override
    public void rightButton_click(View v) {
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param fragmentTransaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (diaryFragment != null) {
            fragmentTransaction.hide(diaryFragment);
        }
        if (photoFragment != null) {
            fragmentTransaction.hide(photoFragment);
        }
        if (visitorFragment != null) {
            fragmentTransaction.hide(visitorFragment);
        }
    }

    /**
     * A fragment already held in its field is shown again; otherwise it is created, given the
     * shared bundle and added to the container. This class calls the method only from onCreate, so
     * on that call all three fields are still null, hiding does nothing and the add branch runs.
     */
    private void tiaozhuan() {
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // 先隐藏所有Fragment
        hideFragments(fragmentTransaction);
        switch (num) {
            case 1:
                if (diaryFragment != null) {
                    fragmentTransaction.show(diaryFragment);
                } else {
                    diaryFragment = new PersonalInfoDiaryFragment();
                    diaryFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.lin_personalinfoxq, diaryFragment);
                }
                break;
            case 2:
                if (photoFragment != null) {
                    fragmentTransaction.show(photoFragment);
                } else {
                    photoFragment = new PersonalInfoPhotoAlbum();
                    photoFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.lin_personalinfoxq, photoFragment);
                }
                break;
            case 3:
                if (visitorFragment != null) {
                    fragmentTransaction.show(visitorFragment);
                } else {
                    visitorFragment = new PersonalInfoVisitorFragment();
                    visitorFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.lin_personalinfoxq, visitorFragment);
                }
                break;
        }
        // The hide, show and add steps are committed together, so the switch takes effect as one
        // change once the transaction runs.
        fragmentTransaction.commit();
    }
}
