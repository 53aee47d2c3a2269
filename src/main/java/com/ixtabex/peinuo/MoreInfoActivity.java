/*
 * Shows and edits the signed-in user's profile, read from the "peinuo" shared preferences, and
 * sends changes as an AccountRequest through SaveProfileTask. onCreate must call bindViews, then
 * playMedia, then loadBirthday: the views have to exist before they are filled, and loadBirthday
 * reads prefs, which playMedia assigns. The birthday is held as year, zero-based month and day so
 * it can feed DatePickerDialog directly. updateBirthdayText turns it back into yyyy-MM-dd text,
 * which submitProfile later reads off the view. Sex is kept in a field that the radio listener
 * updates, and province and city are sent from their fields as they stand.
 */
package com.ixtabex.peinuo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.bean.Province;
import com.ixtabex.image.ImageLoader;
import com.ixtabex.util.DateUtil;
import com.ixtabex.util.InputValidator;
import com.ixtabex.util.MyApplication;
import com.ixtabex.util.RegionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreInfoActivity extends BaseActivity implements View.OnClickListener{

	// 返回按钮
	ImageView backButton;
	TextView backText;
	TextView usernameView;
	TextView nicknameView;
	ImageView portraitView;
	ImageLoader portraitLoader;
	EditText realNameEdit;
	TextView extraTextView;
	RadioGroup sexRadioGroup;
	TextView birthdayView;
	String sex;
	private LinearLayout bottomLayout;
	/**
	 * Fallback date used when no birthday is stored or parsing fails; birthMonth is zero-based, as
	 * DatePicker expects, so these defaults display as 2014-01-01.
	 */
	int birthYear=2014;
	int birthMonth=1;
	int birthDay=1;
	Spinner provinceSpinner;
	private int provinceIndex;
	Spinner citySpinner;
	String province;
	String city;
	List provinces=new ArrayList();
	private List provinceNames= new ArrayList();
	List cityItems=new ArrayList();
	List cityNames=new ArrayList();
	EditText emailEdit;
	String email;
	EditText extraFieldEdit;
	String extraField;
	// 提交按钮
	Button submitButton;
	/**SharedPreferences对象**/
	SharedPreferences prefs;
	String realName;
	String portrait;
	String groupId;
	String username;
	String nickname;
	String birthday;
	String userId;
	ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;
	int cityIndex;
	/**
	 * 保存个人信息的异步任务
	 * **/
	private SaveProfileTask saveTask;
	Handler handler=new MoreInfoHandler(this);
	private DatePickerDialog.OnDateSetListener birthdaySetListener
	=new DatePickerDialog.OnDateSetListener(){
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {			
			// DatePicker reports monthOfYear zero-based, matching how birthMonth is stored, so it
			// is copied unchanged.
			birthYear=year;
			birthMonth=monthOfYear;
			birthDay=dayOfMonth;
			updateBirthdayText();
		}
	};
	/**
	 * Parses the stored birthday into the three date fields and refreshes the label. An empty
	 * value skips parsing and leaves the defaults. Any exception is printed, and the label still
	 * shows whichever fields were already set. The split parts at indexes 0, 1 and 2 become year,
	 * month minus one and day, so parts 1990, 03 and 07 give birthYear 1990, birthMonth 2 and
	 * birthDay 7.
	 */
	private void loadBirthday(){
		birthday=prefs.getString("birthday", "");
		try{
			Log.i("Main", birthday);
			if(!birthday.equals("")){
				String[] arr = DateUtil.splitDate(birthday);
				birthYear = Integer.parseInt(arr[0]);
				birthMonth = Integer.parseInt(arr[1]) - 1;
				birthDay = Integer.parseInt(arr[2]);
				// The all-zero date is replaced with today's date, formatted and split the same
				// way, so the picker opens on a real day.
				if(birthday.equals("0000-00-00")){
					SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");

					// 获取当前时间
					Date date=new Date();
					birthday=format.format(date);
					arr = DateUtil.splitDate(birthday);
					birthYear = Integer.parseInt(arr[0]);
					birthMonth = Integer.parseInt(arr[1]) - 1;
					birthDay = Integer.parseInt(arr[2]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		updateBirthdayText();
	}
	/**
	 * Adds one to the zero-based month and zero-pads month and day; year 1990, birthMonth 2 and
	 * birthDay 7 become 1990-03-07.
	 */
	final void updateBirthdayText() {
		birthdayView.setText(birthYear + "-"
				+ ((birthMonth + 1 < 10) ? ("0" + (birthMonth + 1))
						: (birthMonth + 1)) + "-"
						+ ((birthDay < 10) ? ("0" + birthDay) : (birthDay)));
	}

	@Override
	public void handleMessage2(Message message) {
	}
	/**
	 * Loads each profile value from preferences, with empty strings as defaults, and pushes the
	 * values into the views. It must run after bindViews, and it assigns prefs, which loadBirthday
	 * relies on.
	 */
	public void playMedia(){
		prefs=this.getSharedPreferences("peinuo", Context.MODE_PRIVATE);
		realName=prefs.getString("realname", "");
		portrait=prefs.getString("portrait", "");
		groupId=prefs.getString("groupid", "");
		username=prefs.getString("username", "");
		nickname=prefs.getString("nickname", "");
		sex=prefs.getString("sex", "");
		birthday=prefs.getString("birthday","");
		province=prefs.getString("province","");
		city=prefs.getString("city","");
		email=prefs.getString("email","");
		extraField=prefs.getString("extra_field","");

		// The group id picks the label for the extra field; ids other than 1 to 4 leave the label
		// as laid out.
		if(groupId.equals("1")){
			extraTextView.setText("就读学校：");
		}
		if(groupId.equals("2")){
			extraTextView.setText("业务专长：");
		}
		if(groupId.equals("3")){
			extraTextView.setText("海外学校：");
		}
		if(groupId.equals("4")){
			extraTextView.setText("教授课程：");
		}
		usernameView.setText(username);
		nicknameView.setText(nickname);
		realNameEdit.setText(realName);
		// Shows the raw stored text; loadBirthday, run next in onCreate, replaces it with the
		// formatted date.
		birthdayView.setText(birthday);
		//读取省份
		RegionUtil.loadProvinces(this,true);
		provinces=RegionUtil.getProvinces();

		// Builds the spinner names and finds the stored province. With duplicate names the last
		// match wins, and with no match provinceIndex keeps its default 0, which selects the first
		// province.
		for(int i=0;i<provinces.size();i++){
			if(province.equals(((Province)provinces.get(i)).getName()))
				provinceIndex=i;
			provinceNames.add(((Province)provinces.get(i)).getName());
		}
		provinceAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, provinceNames);
		// cityNames is empty at this point, so the city spinner starts with no entries.
		cityAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,cityNames);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(provinceIndex);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		emailEdit.setText(email);
		extraFieldEdit.setText(extraField);

		portraitLoader.displayImage(portrait, portraitView, false);
		// Only "0" selects the man button; any other value, including an empty one, selects woman.
		// Because bindViews has already set the group listener, checking a button here also
		// rewrites sex, so an empty value becomes "1".
		if(sex.equals("0")){
			RadioButton man=(RadioButton)findViewById(R.id.man);
			man.setChecked(true);
		}else{
			RadioButton woman=(RadioButton)findViewById(R.id.woman);
			woman.setChecked(true);
		}
	}
	public void bindViews(){
		backButton=(ImageView)findViewById(R.id.iv_login_back);
		backText=(TextView)findViewById(R.id.tv_moreinfo_back);
		usernameView=(TextView)findViewById(R.id.tv_moreinfo_username);
		nicknameView=(TextView)findViewById(R.id.tv_moreinfo_nickname);
		portraitView=(ImageView)findViewById(R.id.iv_moreinfo_portrait);
		extraTextView=(TextView)findViewById(R.id.tv_extra_text);
		realNameEdit=(EditText)findViewById(R.id.tv_moreinfo_realname);
		sexRadioGroup=(RadioGroup)findViewById(R.id.sexradioGroup);
		birthdayView=(TextView)findViewById(R.id.tv_moreinfo_birthday);
		provinceSpinner=(Spinner)findViewById(R.id.tv_moreinfo_province);
		citySpinner=(Spinner)findViewById(R.id.tv_moreinfo_city);
		emailEdit=(EditText)findViewById(R.id.tv_moreinfo_email);
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		extraFieldEdit=(EditText)findViewById(R.id.tv_moreinfo_extra_field);
		bottomLayout=(LinearLayout)findViewById(R.id.lin_moreinfo_bottom);
		submitButton=(Button)findViewById(R.id.btn_moreinfo);
		backButton.setOnClickListener(this);
		birthdayView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Id 1 is the date picker dialog, which onCreateDialog builds and onPrepareDialog
				// resets to the current fields.
				showDialog(1);
			}
		});
		bottomLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Maps the checked button to the same codes read from preferences: man is "0", woman is
		// "1".
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId  ==  R.id.man){
					sex="0";
				}else if(checkedId  ==  R.id.woman){
					sex="1";
				}
			}
		});
	}
	/**
	 * Checks the inputs in this order and marks only the first failing field with an error: real
	 * name format, real name over 10 characters, email format, extra field empty, extra field over
	 * 20 characters. For example, a 12-character name that passes isValidName stops at the length
	 * check, and nothing is sent.
	 */
	public void submitProfile(){
		if(!InputValidator.isValidName(realNameEdit.getText().toString())){
			realNameEdit.setError(getText(R.string.username_whrite_err));	;
		}else if(realNameEdit.getText().toString().length()>10){
			realNameEdit.setError("真实姓名长度不能大于10位!");
		}else if(!InputValidator.isValidEmail(emailEdit.getText().toString())){
			emailEdit.setError(getText(R.string.email_err));	
		}else if(TextUtils.isEmpty(extraFieldEdit.getText().toString())){
			extraFieldEdit.setError("内容不能为空!");	
		}else if(extraFieldEdit.getText().toString().length()>20){
			extraFieldEdit.setError("内容字符不能大于20位!");	
		}else{
			// A new task is made for each submission. The birthday is read back from the label, so
			// it has the yyyy-MM-dd form that updateBirthdayText writes.
			saveTask=new SaveProfileTask(this);
			AccountRequest request=new AccountRequest();
			userId=MyApplication.getInstance().tokenId;
			realName=realNameEdit.getText().toString();
			email=emailEdit.getText().toString();
			extraField=extraFieldEdit.getText().toString();
			birthday=birthdayView.getText().toString();
			request.setRealName(realName);
			request.setBirthday(birthday);
			request.setProvince(province);			
			request.setCity(city);
			request.setEmail(email);
			request.setExtraField(extraField);
			saveTask.execute(request);
		}
	}
	@Override
	public void onClick(View view) {
		// The bottom row opens PersonalprofileActivity, and the submit button runs validation and,
		// if it passes, the save.
		switch(view.getId()){
		case R.id.iv_login_back:
			finish();
			break;
		case R.id.lin_moreinfo_bottom:
			startActivity(new Intent(this, PersonalprofileActivity.class));
			break;
		case R.id.btn_moreinfo:
			submitProfile();
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreinfo);
		portraitLoader=new ImageLoader(this);
		bindViews();
		playMedia();
		loadBirthday();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog=new DatePickerDialog(this, birthdaySetListener, birthYear, birthMonth, birthDay);
			break;
		}
		return dialog; 

	}
	/**
	 * The dialog from onCreateDialog is reused by showDialog, so each showing moves it back to the
	 * held date.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog)dialog).updateDate(birthYear, birthMonth, birthDay);
			break;
		}
	}
}
