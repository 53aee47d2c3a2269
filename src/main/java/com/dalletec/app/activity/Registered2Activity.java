/*
 * Collects a nickname, a password, an optional avatar and optional school-account binding details
 * for an international registration, then moves on to Registered3Activity when the submission
 * succeeds. The mobile number, its code and the country arrive as intent extras, and the
 * school_exists extra hides the binding section. A dialog offers the gallery or the camera, and
 * onActivityResult turns the picked or captured image into a local path held in avatar.
 * validateRegister checks the fields, then a worker thread uploads the avatar if needed and calls
 * the register request. It reports with code 102, which the handler built in initHandler acts on.
 */
package com.dalletec.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.AndroidBug5497Workaround;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.CommonTipsDialog;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.PhotoGetImage19;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

/**
 * 国际注册用户名密码等详细信息
 */
public class Registered2Activity extends BaseActivity {

	private ImageView iv_bing_school;

	private LinearLayout ll_bingding_kuang,ll_bing_school;

	private ImageView iv_register2_portrait;
	private EditText et_register2_nickName, et_register2_pwd,
			et_register2_repeatPwd, cet_bingding_name, cet_bingding_pwd;
	private Button btn_register2_next;
	/**
	 * school_exists is read once from the intent; isbind flips on each tap of the binding checkbox
	 * and decides which register variant is sent and whether the binding fields are validated.
	 */
	private boolean school_exists=false,isbind=false;
	/**
	 * avatar is the local image path and avatarUrl the uploaded result. Once avatarUrl is set,
	 * later submissions skip the upload; cameraPath is the file the camera is told to write into.
	 */
	private String mobile, country, mobile_code, avatar,avatarUrl,cameraPath;
	private CommonTipsDialog commonTipsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		AndroidBug5497Workaround.assistActivity(this);
		setActivityTitle("注册");
		findViewId();
		registerListener();
		// Must run after findViewId, because it hides layouts that findViewId looks up.
		intentData();
	}

	/**
	 * 获取权限
	 */
	public void getRootPermissions(){
		// The combined grant result is only logged and nothing waits for it, so the gallery and
		// camera buttons check each permission again when tapped.
		RxPermissions rxPermission = new RxPermissions(this);
		rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA)
				.subscribe(new Consumer<Boolean>() {
					@Override public void accept(Boolean granted) {
						if (granted) {
							// 已经获取权限
							Log.e("zhangsan","已经获取权限");
						} else {
							// 未获取权限
							Log.e("zhangsan","您没有授权该权限，请在设置中打开授权");
						}
					}
				}, new Consumer<Throwable>() {
					// An error consumer is supplied so a failed request is swallowed instead of
					// RxJava raising an unhandled-error exception.
					@Override public void accept(Throwable throwable) {
					}
				}, new Action() {
					@Override public void run() {
						Log.e("zhangsan","{run}");
						//这个run()方法是最终完成权限设置之后会执行的方法
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays null unless one of the branches below resolves a path, and null leads to the retry
		// toast.
		String absolutePath = null;
		if (requestCode == IMAGE_REQUEST_CODE) {
			// A cancelled gallery pick returns no data, so the current avatar is kept.
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();// 获得用户选择文件的URI
				boolean isKitKat = Build.VERSION.SDK_INT >= 19;
				if (isKitKat) {
					absolutePath = PhotoGetImage19.getPath(this, uri);// 得到绝对路径
				} else {
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(uri, proj,
								null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow("_data");
							Log.i("Application", "ColumnCount():"
									+ cursor.getColumnCount());
							Log.i("Application", "getCount():" + cursor.getCount());
							if (cursor.moveToFirst()) {
								absolutePath = cursor.getString(column_index);
							} else {
								Log.i("Application", "moveToFirst()失败");
							}
						}

					} else {
						absolutePath = uri.getPath();
					}
				}
				if(absolutePath==null){
					showToast("选择失败，请重试！");
				} else {
					avatar=absolutePath;
					iv_register2_portrait.setImageBitmap(BitmapManager
							.getImageByPath(avatar, 256, 256));
				}
			}
		}else if(requestCode == IMAGE_CAPTURE){
			// Only a successful capture adopts cameraPath; a cancelled one leaves the previous
			// avatar in place.
			if (resultCode == RESULT_OK) {
				avatar = cameraPath;
				iv_register2_portrait.setImageBitmap(BitmapManager.getImageByPath(avatar, 256, 256));
			}
		}
	}

	private void intentData() {
		mobile = getIntent().getStringExtra("mobile");
		country = getIntent().getStringExtra("country");
		mobile_code = getIntent().getStringExtra("mobile_code");
		school_exists = getIntent().getBooleanExtra("school_exists",false);
		// With an existing school account, both the checkbox row and the binding box are hidden,
		// so isbind stays false and submission uses the mobile_bind type.
		if(school_exists){
			ll_bingding_kuang.setVisibility(View.GONE);
			ll_bing_school.setVisibility(View.GONE);
		}
	}

	private void findViewId() {
		iv_bing_school = (ImageView) findViewById(R.id.iv_bing_school);
		iv_register2_portrait = (ImageView) findViewById(R.id.iv_register2_portrait);
		et_register2_nickName = (EditText) findViewById(R.id.et_register2_nickName);
		et_register2_pwd = (EditText) findViewById(R.id.et_register2_pwd);
		et_register2_repeatPwd = (EditText) findViewById(R.id.et_register2_repeatPwd);
		cet_bingding_name = (EditText) findViewById(R.id.cet_bingding_name);
		cet_bingding_pwd = (EditText) findViewById(R.id.cet_bingding_pwd);
		btn_register2_next = (Button) findViewById(R.id.btn_register2_next);
		ll_bingding_kuang = (LinearLayout) findViewById(R.id.ll_bingding_kuang);
		ll_bing_school = (LinearLayout) findViewById(R.id.ll_bing_school);
	}

	private void registerListener() {
		// One listener serves all three clickable views and dispatches on the view id.
		Register2OnClickListener register2OnClickListener = new Register2OnClickListener();
		iv_register2_portrait.setOnClickListener(register2OnClickListener);
		btn_register2_next.setOnClickListener(register2OnClickListener);
		iv_bing_school.setOnClickListener(register2OnClickListener);
	}

	class Register2OnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_register2_portrait:
					// Permissions are requested again on every avatar tap, so a user who refused
					// earlier can grant them now.
					getRootPermissions();
					final MyAlertDialog madiog = new MyAlertDialog(Registered2Activity.this);
					madiog.setTitle("请选择上传方式");
					// The dialog's confirm button is labelled for the gallery and its cancel
					// button for the camera.
					madiog.setConfirmText("相册").setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 在android 6.0之后需要动态的获取权限,首先要检查权限有么有被授予过
							if (ContextCompat.checkSelfPermission(Registered2Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
									|| ContextCompat.checkSelfPermission(Registered2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								madiog.dismiss();
								commonTipsDialog = new CommonTipsDialog(Registered2Activity.this, "打开相册失败，请重新点击设置头像获取权限或者在手机管理-应用管理中找到留学手拉手应用，打开读写设备上的照片及文件权限，否则无法使用此功能");
								commonTipsDialog.show();
							}else{
								madiog.dismiss();
								// The picked image comes back to onActivityResult under
								// IMAGE_REQUEST_CODE.
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, IMAGE_REQUEST_CODE);
							}
						}
					});
					madiog.setCancelText("拍照").setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The camera path also needs storage access because the photo is
							// written to a file on external storage.
							if (ContextCompat.checkSelfPermission(Registered2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
									|| ContextCompat.checkSelfPermission(Registered2Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
									|| ContextCompat.checkSelfPermission(Registered2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								madiog.dismiss();
								commonTipsDialog = new CommonTipsDialog(Registered2Activity.this, "打开摄像头失败，请重新点击设置头像获取权限或者在手机管理-应用管理中找到留学手拉手应用，打开摄像头权限和内存存储权限，否则无法使用此功能");
								commonTipsDialog.show();
							}else{
								madiog.dismiss();
								getImageFromCamera();
							}
						}
					});
					madiog.show();
					break;
				case R.id.btn_register2_next:
					validateRegister();
					break;
				case R.id.iv_bing_school:
					// Hiding the binding box keeps whatever was typed there, but validateRegister
					// only checks those fields while isbind is true.
					isbind=!isbind;
					if(isbind){
						iv_bing_school.setImageResource(R.mipmap.selected_square);
						ll_bingding_kuang.setVisibility(View.VISIBLE);
					}else{
						iv_bing_school.setImageResource(R.mipmap.select_square);
						ll_bingding_kuang.setVisibility(View.GONE);
					}
					break;
			}

		}

		/**
		 * 从相机获取图片
		 */
		private void getImageFromCamera() {
			String state = Environment.getExternalStorageState();
			// Without mounted external storage there is nowhere to put the capture file, so only a
			// toast is shown.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// cameraPath is set before the camera starts so onActivityResult knows which file to
				// read; avatar only takes this path once the capture succeeds.
				cameraPath = Environment.getExternalStorageDirectory()
						+ "/"
						+ FrameUtilClass.getPhotoFileName();
				// The target file is created ahead of the capture. An IOException is only printed,
				// and the camera is still launched.
				File fi = new File(cameraPath);
				if (!fi.exists())
				{
					try {
						fi.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// With EXTRA_OUTPUT the camera writes the image into this file, which is why the
				// IMAGE_CAPTURE result reads cameraPath rather than the returned intent.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(fi));
				startActivityForResult(getImageByCamera, IMAGE_CAPTURE);
			} else {
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The two request codes let onActivityResult tell a gallery pick from a camera capture.
	 */
	private final static int IMAGE_REQUEST_CODE = 20, IMAGE_CAPTURE = 21;// 设置头像

	/**
	 * The checks run in order and stop at the first failure with a toast. A password needs at
	 * least 6 characters, so "12345" is rejected and "123456" passes. The binding name and
	 * password are only checked when isbind is set.
	 */
	private void validateRegister() {
		final String nickname = et_register2_nickName.getText().toString();
		if (FrameUtilClass.isEmpty(nickname)) {
			showToast("昵称不能为空");
			return;
		}

		final String pwd = et_register2_pwd.getText().toString();
		if (pwd.length() < 6) {
			showToast("密码格式不正确");
			return;
		}

		final String repeatPwd = et_register2_repeatPwd.getText().toString();
		if (!pwd.equals(repeatPwd)) {
			showToast("两次密码输入不一致");
			return;
		}

		final String binddingname = cet_bingding_name.getText().toString();
		final String binddingpwd = cet_bingding_pwd.getText().toString();
		if (isbind) {
			if (FrameUtilClass.isEmpty(binddingname)) {
				showToast("网校用户名不能为空");
				return;
			}
			if (binddingpwd.length() < 6) {
				showToast("网校密码长度不能低于6位");
				return;
			}
		}
		// The loading dialog stays up until the handler receives message 102.
		loadingActivity.showDialog(Registered2Activity.this);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uploads only when an image was chosen and no URL is cached yet.
				if(!FrameUtilClass.isEmpty(avatar)&&FrameUtilClass.isEmpty(avatarUrl)) {
					avatarUrl = MemberManagerNetwork.uploadimg(avatar, 1);
				}
				// The handler treats an empty buffer as success, so the register call reports
				// failure by writing text into it.
				StringBuffer errmsg = new StringBuffer();
				// Three request types are possible. "bind" sends the school credentials; otherwise
				// the type is "mobile_bind" when the school account exists, else "direct_regist".
				if (isbind) {
					MemberManagerNetwork.newinternationalregister(mobile,
							mobile_code, nickname, pwd, country, avatarUrl,
							"bind", binddingname, binddingpwd, errmsg);
					sendMessage(102, errmsg);
				}else{
					String type="";
					if(school_exists){
						type="mobile_bind";
					}else{
						type="direct_regist";
					}
					MemberManagerNetwork.newinternationalregister(mobile,
							mobile_code, nickname, pwd, country, avatarUrl,
							type, errmsg);
					sendMessage(102, errmsg);
				}
			}
		}).start();
	}

	@Override
	public void rightButton_click(View view) {

	}

	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:
					loadingActivity.cancelDialog();
					// On success, the mobile number, its code, the password read again from its
					// field, and isbind are handed to the next screen for the automatic login.
					if (FrameUtilClass.isEmpty(msg.obj)) {
						Intent intent = new Intent(Registered2Activity.this,
								Registered3Activity.class);
						intent.putExtra("mobile", mobile);
						intent.putExtra("mobile_code", mobile_code);
						intent.putExtra("pwd", et_register2_pwd.getText()
								.toString());
						intent.putExtra("isbind", isbind);
						startActivity(intent);
					} else {
						showToast(msg.obj.toString());
					}
					break;
				default:
					break;
				}
			};
		};
	}

}
