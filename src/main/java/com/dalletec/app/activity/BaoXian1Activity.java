/*
 * Collects a name, a region and an email as the first step of the insurance test. Tapping the
 * region opens BaoXian1CitySelectActivity, seeded with the current "nation-province-city" text,
 * and the returned selection replaces that text. Next checks the three inputs in order and
 * forwards them as extras to BaoXian2Activity.
 */
package com.dalletec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.AndroidBug5497Workaround;
import com.dalletec.app.util.FrameUtilClass;

//保险测试界面1
public class BaoXian1Activity extends BaseActivity {

	/**
	 * Request code for the city picker, matched again in onActivityResult.
	 */
	public static final int SELECTCITY=17;

	//组件定义
	private EditText et_baoxian1_name,et_baoxian1_mail;
	private TextView tv_baoxian1_diqu;
	private Button btn_baoxian1_next;

	@Override
	public void rightButton_click(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxian1);
		AndroidBug5497Workaround.assistActivity(this);
		setActivityTitle("保险测试");

		findViewId();
		registerListener();

	}

	/**
	 * 组件和id绑定
	 */
	private void findViewId() {
		et_baoxian1_name= (EditText) findViewById(R.id.et_baoxian1_name);
		tv_baoxian1_diqu= (TextView) findViewById(R.id.tv_baoxian1_diqu);
		et_baoxian1_mail= (EditText) findViewById(R.id.et_baoxian1_mail);
		btn_baoxian1_next= (Button) findViewById(R.id.btn_baoxian1_next);
	}

	/**
	 * 组件和数据绑定，注册监听器
	 */
	private void registerListener() {
		BOnClickListener l=new BOnClickListener();
		btn_baoxian1_next.setOnClickListener(l);
		tv_baoxian1_diqu.setOnClickListener(l);
	}

	//按钮点击的监听事件统一处理
	class BOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_baoxian1_diqu:
					// The region text is split on "-"; only exactly three parts prefill the
					// picker, for example "中国-广东-深圳" gives nation, province and city, while any
					// other shape sends empty strings.
					String[] cityarr=tv_baoxian1_diqu.getText().toString().split("-");
					String n="";
					String p="";
					String c="";
					if (cityarr!=null && cityarr.length==3) {
						n=cityarr[0];
						p=cityarr[1];
						c=cityarr[2];
					}
					startActivityForResult(new Intent(BaoXian1Activity.this,BaoXian1CitySelectActivity.class)
							.putExtra("nation", n)
							.putExtra("province", p)
							.putExtra("city", c),SELECTCITY);
					break;

				case R.id.btn_baoxian1_next:
					//验证输入
					String name=et_baoxian1_name.getText().toString();
					// Checks run name, then city, then email; the first failure shows its toast
					// and returns without leaving the screen.
					if (FrameUtilClass.isEmpty(name)) {
						showToast("请填写姓名");
						return;
					}
					String city=tv_baoxian1_diqu.getText().toString();
					if (FrameUtilClass.isEmpty(city)) {
						showToast("请选择所在城市");
						return;
					}
					String email=et_baoxian1_mail.getText().toString();
					if (!FrameUtilClass.checkEmail(email)) {
						showToast("请填写正确的邮箱");
						return;
					}

					// The city is passed as the whole joined "nation-province-city" string, which
					// BaoXian2Activity later splits again.
					startActivity(new Intent(BaoXian1Activity.this,BaoXian2Activity.class)
							.putExtra("name", name)
							.putExtra("city", city)
							.putExtra("email", email));
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case SELECTCITY:
				// The region text changes only on RESULT_OK with a non-null selectResult, so
				// leaving the picker without saving keeps the previous value.
				if (resultCode==Activity.RESULT_OK) {
					//拿出结果，定位地址，国家-省份-城市
					if (data!=null) {
						String result=data.getStringExtra("selectResult");
						if (result!=null) {
							tv_baoxian1_diqu.setText(result);
						}
					}
				}
				break;
		}
	}
}
