/*
 * Profile screen for the logged-in member: it reads FrameUtilClass.publicMemberInfo each time it
 * resumes, fills the rows from it, and opens a separate edit screen for each row through one
 * shared click listener. Edits show up on the next onResume rather than through results. Only the
 * phone change uses a result, and a successful one closes this screen.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;

/**
 * 我的资料：显示登录会员的资料，点击各项打开对应的修改界面，返回时显示修改后的资料
 */
public class MyInfoAcitivity extends BaseActivity {
	/**
	 * Request code for the phone change screen, checked in onActivityResult.
	 */
	private final int CHANGE_PHONE_CODE = 1;
	private RoundAngleImageView riv_myinfo_portrait;
	private TextView tv_myinfo_nickname;
	private TextView tv_myinfo_truename;
	private TextView tv_myinfo_phone;
	private TextView tv_myinfo_email;
	private TextView tv_myinfo_city;
	private TextView tv_myinfo_extra_field;
	private TextView tv_myinfo_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		setActivityTitle("我的资料");
		findViewId();
		registerListener();
	}

	@Override
	protected void onResume() {
		// Also runs on first show, since onResume follows onCreate, so the rows are filled without
		// a separate call in onCreate.
		super.onResume();
		// 修改手机号成功后会员信息已清除，界面随即关闭
		if (FrameUtilClass.publicMemberInfo != null) {
			showInfo();
		}
	}

	private void findViewId() {
		riv_myinfo_portrait = (RoundAngleImageView) findViewById(R.id.riv_myinfo_portrait);
		tv_myinfo_nickname = (TextView) findViewById(R.id.tv_myinfo_nickname);
		tv_myinfo_truename = (TextView) findViewById(R.id.tv_myinfo_truename);
		tv_myinfo_phone = (TextView) findViewById(R.id.tv_myinfo_phone);
		tv_myinfo_email = (TextView) findViewById(R.id.tv_myinfo_email);
		tv_myinfo_city = (TextView) findViewById(R.id.tv_myinfo_city);
		tv_myinfo_extra_field = (TextView) findViewById(R.id.tv_myinfo_extra_field);
		tv_myinfo_description = (TextView) findViewById(R.id.tv_myinfo_description);
	}

	private void registerListener() {
		MOnClickListener l = new MOnClickListener();
		findViewById(R.id.ll_myinfo_portrait).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_nickname).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_truename).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_phone).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_email).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_city).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_extra_field).setOnClickListener(l);
		findViewById(R.id.ll_myinfo_description).setOnClickListener(l);
	}

	/**
	 * 显示会员信息
	 */
	private void showInfo() {
		// Rows not passed through nvl get null straight from the model; TextView.setText shows
		// null as empty text.
		MemberInfoModel m = FrameUtilClass.publicMemberInfo;
		riv_myinfo_portrait.setImageWithURL(this, m.getPortrait(), R.mipmap.default_touxiang);
		tv_myinfo_nickname.setText(m.getNickname());
		// 性别："0"为男，"1"为女
		String sex = "0".equals(m.getSex()) ? "男" : "1".equals(m.getSex()) ? "女" : "";
		// Realname Li with sex "1" gives "Li 女"; a null realname with any other sex value gives a
		// single space.
		tv_myinfo_truename.setText(nvl(m.getRealname()) + " " + sex);
		tv_myinfo_phone.setText(m.getUsername());
		tv_myinfo_email.setText(m.getEmail());
		// nvl keeps missing parts from appearing as the word null; country A, no province and city
		// C give "A  C" with two spaces.
		tv_myinfo_city.setText(nvl(m.getCountry()) + " " + nvl(m.getProvince()) + " " + nvl(m.getCity()));
		tv_myinfo_extra_field.setText(m.getExtra_field());
		tv_myinfo_description.setText(m.getDescription());
	}

	private String nvl(String s) {
		// Turns null into an empty string so the concatenated text and the extras below don't
		// carry null.
		return s == null ? "" : s;
	}

	class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener serves all rows; the clicked view's id decides which edit screen opens.
			switch (v.getId()) {
			case R.id.ll_myinfo_portrait:
				startActivity(new Intent(MyInfoAcitivity.this, PortraitUpdateActivity.class));
				break;
			case R.id.ll_myinfo_nickname:
				startActivity(new Intent(MyInfoAcitivity.this, NickNameChangeActivity.class));
				break;
			case R.id.ll_myinfo_truename:
				startActivity(new Intent(MyInfoAcitivity.this, TrueNameChangeActivity.class));
				break;
			case R.id.ll_myinfo_phone:
				// 修改成功时返回102
				startActivityForResult(new Intent(MyInfoAcitivity.this, ChangePhoneActivity.class), CHANGE_PHONE_CODE);
				break;
			case R.id.ll_myinfo_email:
				startActivity(new Intent(MyInfoAcitivity.this, EmailChangeActivity.class));
				break;
			case R.id.ll_myinfo_city:
				// 地区界面以当前的国家、省、市为选中项
				MemberInfoModel m = FrameUtilClass.publicMemberInfo;
				// The current country, province and city are passed as nation, province and city,
				// with null sent as an empty string, so the picker can preselect them.
				Intent intent = new Intent(MyInfoAcitivity.this, CitySelectActivity.class);
				intent.putExtra("nation", nvl(m.getCountry()));
				intent.putExtra("province", nvl(m.getProvince()));
				intent.putExtra("city", nvl(m.getCity()));
				startActivity(intent);
				break;
			case R.id.ll_myinfo_extra_field:
				startActivity(new Intent(MyInfoAcitivity.this, ExtraFieldShowActivity.class));
				break;
			case R.id.ll_myinfo_description:
				startActivity(new Intent(MyInfoAcitivity.this, DesccriptionShowActivity.class));
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and result codes, including a cancelled phone change, leave the
		// screen open.
		super.onActivityResult(requestCode, resultCode, data);
		// 手机号已修改，需重新登录
		if (requestCode == CHANGE_PHONE_CODE && resultCode == 102) {
			finish();
		}
	}

	@Override
	public void rightButton_click(View v) {

	}
}
