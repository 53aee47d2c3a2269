/*
 * Shows a user's profile page: a header with nickname, specialty, answer and flower counts and
 * portrait, above four tabbed fragments in a ViewPager. onCreate builds the fragments from the
 * user id and nickname, binds the tab views, shows a loading dialog and starts a background thread
 * that fetches the profile. That thread hands its result back through a main-thread Handler as
 * message 102. The right button sends a flower on another thread and reports back as message 103,
 * which changes the header only once the profile has loaded. Tab taps and page swipes both move
 * the pager, whose page listener restyles the tabs.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.fragment.PersonalInfoDiaryFragment;
import com.dalletec.app.fragment.PersonalInfoFragment;
import com.dalletec.app.fragment.PersonalInfoPhotoAlbum;
import com.dalletec.app.fragment.PersonalInfoVisitorFragment;
import com.dalletec.app.model.ExpertInfoModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity {
	/**
	 * Written by the loading thread and read by the handler after message 102; it stays null until
	 * then, or if the fetch returns null.
	 */
	private ExpertInfoModel expertInfoModel;
	private TextView tv_ziliao_line;
	private TextView tv_rizhi_line;
	private TextView tv_xiangce_line;
	private TextView tv_fangke_line;
	
	private TextView tv_personali_nickname;
	private TextView tv_personinfo_zhuanchang;
	private TextView tv_person_dada;
	
	private TextView tv_ziliao;
	private TextView tv_rizhi;
	private TextView tv_xiangce;
	private TextView tv_fangke;
	
	private WebImageView iv_info;
	
	/**
	 * Eight views in a fixed order: the four underline views at indices 0-3, then the four tab
	 * labels at 4-7. changeCurrentTV relies on this order.
	 */
	private List<TextView> listTV;
	public ViewPager vp;
	/**
	 * The four page fragments in tab order; the adapter replaces each entry with the instance the
	 * pager actually shows.
	 */
	private List<Fragment> list;
	private String userid;
	private String nickName;
	/**
	 * Set by the flower thread and read by handler case 103, where an empty value counts as
	 * failure.
	 */
	private String flowers;
	
	private LinearLayout lin_personal_ziliao;
	private LinearLayout lin_personal_rizhi;
	private LinearLayout lin_personal_xiangce;
	private LinearLayout lin_personal_fangke;
	@Override
	public void rightButton_click(View v) {
		//鲜花点击
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// The result is stored in the field before the message is sent, so the handler
				// sees it when case 103 runs. An empty sb signals success; otherwise it holds the
				// error text.
				flowers = AskAnswerNetwork.addflower(FrameUtilClass.publicMemberInfo.getTokenid(), userid, sb);
				Message msg = new Message();
				msg.obj = sb;
				msg.what = 103;
				hand.sendMessage(msg);
			}
		}).start();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);
		nickName = getIntent().getStringExtra("nickname");
		userid = getIntent().getStringExtra("userid");
		// Falls back to a fixed title when the intent carries no nickname.
		if (FrameUtilClass.isEmpty(nickName)) {
			nickName = "个人资料";
		}
		this.setActivityTitle(nickName);

		// 初始化碎片布局
		list = new ArrayList<Fragment>();
		list.add(new PersonalInfoFragment());
		// One Bundle is shared as arguments by the last three fragments; the first fragment gets
		// none and receives its text later through setInfo.
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		bundle.putString("nickName", nickName);

		PersonalInfoDiaryFragment personalInfoDiaryFragment = new PersonalInfoDiaryFragment();
		personalInfoDiaryFragment.setArguments(bundle);
		list.add(personalInfoDiaryFragment);

		PersonalInfoPhotoAlbum personalInfoPhotoAlbum = new PersonalInfoPhotoAlbum();
		personalInfoPhotoAlbum.setArguments(bundle);
		list.add(personalInfoPhotoAlbum);

		PersonalInfoVisitorFragment personalInfoVisitorFragment = new PersonalInfoVisitorFragment();
		personalInfoVisitorFragment.setArguments(bundle);
		list.add(personalInfoVisitorFragment);
		// listTV must exist before findViewId fills it.
		listTV = new ArrayList<TextView>();
		// findViewId has to run before registerListener, which uses the layouts it looks up.
		findViewId();
		// 注册点击事件
		registerListener();
		// The dialog is dismissed in handler case 102, whether or not the load succeeded.
		loadingActivity.showDialog(PersonalInfoActivity.this);
		//加载数据
		loadData();
		
		vp = (ViewPager)findViewById(R.id.vp_personainfo);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps the tab underline and label colour in step with both swipes and the
				// setCurrentItem calls from tab taps.
				changeCurrentTV(index);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		

		// Fragments are built up front and get() only returns them; instantiateItem stores the
		// instance the pager actually shows (possibly a restored one) back into list, so the
		// handler casts the shown instances.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return list.get(arg0);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment f = (Fragment) super.instantiateItem(container, position);
				list.set(position, f);
				return f;
			}
		};
		vp.setAdapter(adapter);
		
	}
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread: 102 is
	 * the profile load, 103 the flower result.
	 */
	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				loadingActivity.cancelDialog();
				// An empty sb means no error; an error or a null model leaves the header untouched
				// and only closes the dialog.
				if(FrameUtilClass.isEmpty(msg.obj) && expertInfoModel != null){
					showContent();
					//专长
					tv_personinfo_zhuanchang.setText(expertInfoModel.getExtra_field());	
					tv_personali_nickname.setText(expertInfoModel.getNickname());
					//个人资料
					PersonalInfoFragment p = (PersonalInfoFragment)PersonalInfoActivity.this.list.get(0);
					p.setInfo(expertInfoModel.getDescription());
					//日志
					PersonalInfoDiaryFragment pd = (PersonalInfoDiaryFragment)PersonalInfoActivity.this.list.get(1);
					pd.setPortrait(expertInfoModel.getPortrait());
					// default_touxiang is shown in the header image view in place of the portrait
					// from its URL.
					iv_info.setImageWithURL(PersonalInfoActivity.this, expertInfoModel.getPortrait(), R.mipmap.default_touxiang);
				}
				break;
			case 103:
				// A non-empty sb carries the server error text, shown as a toast.
				if(FrameUtilClass.isEmpty(msg.obj)){
					if(!FrameUtilClass.isEmpty(flowers)){
						// The header is updated only once the 102 load has set expertInfoModel.
						if (expertInfoModel != null) {
							expertInfoModel.setFlowers(flowers);
							expertInfoModel.setIsflowers("1");
							showContent();
						}
					}else {
						Toast.makeText(PersonalInfoActivity.this, "鲜花失败", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(PersonalInfoActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		};	
	};
	private void showContent() {
		// Builds two lines from the model; for example, 5 answers and 3 flowers give "解答：5\n鲜花：3".
		tv_person_dada.setText("解答："+expertInfoModel.getAnswer()+"\n鲜花："+expertInfoModel.getFlowers());	
		// "0" and "1" pick the two flower icons; any other value leaves the button image as it
		// was.
		if("0".equals(expertInfoModel.getIsflowers())){
			setRightImageButtonSrc(R.mipmap.flowers2);
		}else if("1".equals(expertInfoModel.getIsflowers())){
			setRightImageButtonSrc(R.mipmap.flowers);
		}	
	}

	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				// Assigns the shared field from the background thread; the handler reads it only
				// after receiving message 102.
				expertInfoModel = AskAnswerNetwork.getexpertinfo(FrameUtilClass.publicMemberInfo.getTokenid(),userid, sb);
				Message msg = new Message();
				msg.what = 102;
				msg.obj = sb;
				hand.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The index must be 0-3. For example, index 2 makes underline 2 the only visible one and
	 * colours label 6 general_grey, while labels 4, 5 and 7 get general_back_grey_b2.
	 */
	protected void changeCurrentTV(int index){
		int size = 4;
		for (int i = 0; i < size; i++) {
			listTV.get(i).setVisibility(View.INVISIBLE);;
		}
		listTV.get(index).setVisibility(View.VISIBLE);;
		for (int i = size; i < size*2; i++) {
			listTV.get(i).setTextColor(getResources().getColor(R.color.general_back_grey_b2));
		}
		listTV.get(index+size).setTextColor(getResources().getColor(R.color.general_grey));;
	}
	
	/**
	 * Fills listTV with the underlines first and then the labels, the order changeCurrentTV
	 * indexes by.
	 */
	private void findViewId() {
		//个人中心
		tv_personali_nickname = (TextView) this.findViewById(R.id.tv_personali_nickname);
		
		tv_personinfo_zhuanchang = (TextView) this.findViewById(R.id.tv_personinfo_zhuanchang);
		tv_person_dada = (TextView) this.findViewById(R.id.tv_person_dada);
		
		iv_info = (WebImageView)this.findViewById(R.id.iv_info);

		// 横线
		tv_ziliao_line = (TextView) this.findViewById(R.id.tv_ziliao_line);
		tv_rizhi_line = (TextView) this.findViewById(R.id.tv_rizhi_line);
		tv_xiangce_line = (TextView) this.findViewById(R.id.tv_xiangce_line);
		tv_fangke_line = (TextView) this.findViewById(R.id.tv_fangke_line);
		listTV.add(tv_ziliao_line);
		listTV.add(tv_rizhi_line);
		listTV.add(tv_xiangce_line);
		listTV.add(tv_fangke_line);
		// 文本
		tv_ziliao = (TextView) this.findViewById(R.id.tv_ziliao);
		tv_rizhi = (TextView) this.findViewById(R.id.tv_rizhi);
		tv_xiangce = (TextView) this.findViewById(R.id.tv_xiangce);
		tv_fangke = (TextView) this.findViewById(R.id.tv_fangke);
		listTV.add(tv_ziliao);
		listTV.add(tv_rizhi);
		listTV.add(tv_xiangce);
		listTV.add(tv_fangke);
		// 布局
		lin_personal_ziliao = (LinearLayout) this.findViewById(R.id.lin_personal_ziliao);
		lin_personal_rizhi = (LinearLayout) this.findViewById(R.id.lin_personal_rizhi);
		lin_personal_xiangce = (LinearLayout) this.findViewById(R.id.lin_personal_xiangce);
		lin_personal_fangke = (LinearLayout) this.findViewById(R.id.lin_personal_fangke);

	}
	private void registerListener(){
		PersonalInfoOnClickListener l = new PersonalInfoOnClickListener();
		lin_personal_ziliao.setOnClickListener(l);
		lin_personal_rizhi.setOnClickListener(l);
		lin_personal_xiangce.setOnClickListener(l);
		lin_personal_fangke.setOnClickListener(l);
	}
	
	private class PersonalInfoOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each tab layout maps to its page index; the pager's page listener then updates the
			// tab styling.
			switch (v.getId()) {
			case R.id.lin_personal_ziliao:
				vp.setCurrentItem(0);
				break;
			case R.id.lin_personal_rizhi:
				vp.setCurrentItem(1);
				break;
			case R.id.lin_personal_xiangce:
				vp.setCurrentItem(2);
				break;
			case R.id.lin_personal_fangke:
				vp.setCurrentItem(3);
				break;
			}
		}
	}
}
