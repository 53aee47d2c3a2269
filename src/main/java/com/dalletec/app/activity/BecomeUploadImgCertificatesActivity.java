/*
 * Collects two images for a commissioner application, a certificate and a half-length photo, each
 * taken from the gallery or the camera, then uploads both. Each slot has its own pair of request
 * codes, so onActivityResult can tell which slot and which source a result belongs to.
 * onActivityResult works out a file path, and pathToBitmap stores that path and a decoded bitmap
 * for the slot. The upload button requires both bitmaps, then submitImg sends both paths with the
 * member token on a worker thread. The handler reads the JSON reply and, on "ok", opens the review
 * screen in its waiting state.
 */
package com.dalletec.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.BecomeCommissionerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.WebImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为专员 - 图像上传
 * 
 */
public class BecomeUploadImgCertificatesActivity extends BaseActivity {
	private WebImageView iv_become_img_certificates, iv_become_img_photo;
	private Button btn_upload_img_bg;

	/**
	 * These paths are what submitImg uploads; the bitmaps beside them are only displayed and
	 * checked for null.
	 */
	private String bmPhotoPath,bmCertificatesPath;
	/** The file handed to the camera; it becomes a slot's path only once a photo is written into it. */
	private String capturePath;
	/**
	 * The upload button checks these rather than the paths, so a file that decodeFile cannot read
	 * leaves its slot counted as empty.
	 */
	private Bitmap bmPhoto, bmCertificates;
	/**
	 * Codes ending in C feed the certificate slot and those ending in B feed the photo slot;
	 * gallery and camera get different codes so the result knows where to read the path.
	 */
	private final int IMAGE_CODE_C = 18;
	private final int IMAGE_CODE_B = 19;
	private final int IMAGE_CAPTURE_C = 20;
	private final int IMAGE_CAPTURE_B = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_upload_certificates);
		this.setActivityTitle("成为专员");	
		this.findViewId();	
	}

	/**
	 * 初始化布局控件
	 */
	private void findViewId() {
		MyBecomeOnClicklistener myOnClicklistener = new MyBecomeOnClicklistener();
		iv_become_img_certificates = (WebImageView) findViewById(R.id.iv_become_img_certificates);
		iv_become_img_certificates.setOnClickListener(myOnClicklistener);

		iv_become_img_photo = (WebImageView) findViewById(R.id.iv_become_img_photo);
		iv_become_img_photo.setOnClickListener(myOnClicklistener);

		btn_upload_img_bg = (Button) findViewById(R.id.btn_upload_img_bg);
		btn_upload_img_bg.setOnClickListener(myOnClicklistener);
	}

	/**
	 * 监听器启动之后回调方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 私有参数，真正获取的数据--》》Uri，为null，--》》data里面才能获取到Uri
		switch (requestCode) {
		case IMAGE_CODE_C:// 启动图库回调
		case IMAGE_CODE_B:// 启动图库回调
			// A cancelled gallery pick returns no data and leaves both slots as they were.
			if (data == null || data.getData() == null)
				return; // 结束这个方法
			Uri uri = data.getData();
			String photoPath;
			// A URI with an authority is looked up through the MediaStore DATA column to get a
			// file path; a URI without one is taken as a plain file path.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				// 后去出数据库查询
				Cursor cursor = this.managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// 获取cursor总索引列
				int index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// A query with no rows leaves both images as they are.
				if (!cursor.moveToFirst())
					return;
				// 获取index索引的文本
				photoPath = cursor.getString(index);
			} else {
				photoPath = uri.getPath();
			}
			pathToBitmap(photoPath, requestCode);
			break;
		case IMAGE_CAPTURE_C:
		case IMAGE_CAPTURE_B:
			// 启动相机回调
			if (capturePath == null)
				return;
			File f1 = new File(capturePath);
			// The file created in getImageFromCamera starts at 0 bytes, so a cancelled capture
			// fails the size test and its slot is left unchanged.
			if (f1.exists() && f1.length() > 10) {
				pathToBitmap(capturePath, requestCode);
			}
			break;
		}
	}

	private void pathToBitmap(String path, int requestCode) {
		switch (requestCode) {
		case IMAGE_CODE_C:
		case IMAGE_CAPTURE_C:
			this.bmCertificatesPath = path;
			// If the file cannot be decoded, decodeFile gives null and the view is cleared.
			this.bmCertificates = BitmapFactory.decodeFile(path);
			iv_become_img_certificates.setImageBitmap(bmCertificates);
			iv_become_img_certificates.setAdjustViewBounds(true);
			break;
		case IMAGE_CODE_B:
		case IMAGE_CAPTURE_B:
			this.bmPhotoPath = path;
			this.bmPhoto = BitmapFactory.decodeFile(path);
			iv_become_img_photo.setImageBitmap(bmPhoto);
			iv_become_img_photo.setAdjustViewBounds(true);
			break;
		}
	}

	/**
	 * 创建类监听器
	 * 
	 * 
	 */
	class MyBecomeOnClicklistener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_become_img_certificates:
				// Both slots use the same dialog, where "confirm" opens the gallery and "cancel"
				// opens the camera, each with that slot's request code.
				final MyAlertDialog madiog = new MyAlertDialog(
						BecomeUploadImgCertificatesActivity.this);
				madiog.setTitle("请选择上传方式");
				madiog.setConfirmText("相册").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								madiog.dismiss();
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, IMAGE_CODE_C);
							}
						});
				madiog.setCancelText("拍照").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								madiog.dismiss();
								getImageFromCamera(IMAGE_CAPTURE_C);
							}
						});
				madiog.show();
				break;
			case R.id.iv_become_img_photo:
				final MyAlertDialog madiog2 = new MyAlertDialog(
						BecomeUploadImgCertificatesActivity.this);
				madiog2.setTitle("请选择上传方式");
				madiog2.setConfirmText("相册").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								madiog2.dismiss();
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, IMAGE_CODE_B);
							}
						});
				madiog2.setCancelText("拍照").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								madiog2.dismiss();
								getImageFromCamera(IMAGE_CAPTURE_B);
							}
						});
				madiog2.show();
				break;
			case R.id.btn_upload_img_bg:
				// The certificate is checked first, so only one prompt shows when both images are
				// missing.
				if(bmCertificates==null){
					Toast.makeText(BecomeUploadImgCertificatesActivity.this, "请选择有效证件", Toast.LENGTH_LONG).show();
				}else if(bmPhoto==null){
					Toast.makeText(BecomeUploadImgCertificatesActivity.this, "请选择免冠半身照", Toast.LENGTH_LONG).show();
				}else{
					submitImg();
				}
				break;
			}
		}

		/** 为启动相机提供方法 **/
		protected void getImageFromCamera(int type) {
			// 首先检查SD卡是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 先new出来一 个启动相机的 Intent
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String imagePath = "";
				switch (type) {
				case IMAGE_CAPTURE_C:
				case IMAGE_CAPTURE_B:
					// Both slots share capturePath, so it holds only the latest camera target, and
					// the request code decides which slot it fills.
					capturePath = "mnt/sdcard/DCIM/Camera/"+ getPhotoFileName();
					imagePath = capturePath;
					break;
				}
				File f = new File(imagePath);
				if (!f.exists()) {
					try {
						// An IOException here is only printed, and the camera is still launched
						// with this URI.
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Uri uri = Uri.fromFile(f);
				// With EXTRA_OUTPUT set, the camera writes to this file, which is why the result
				// reads capturePath instead of the returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 拍照完成之后保存那地址
				startActivityForResult(intent, type);
			} else {
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
						Toast.LENGTH_LONG).show();
			}
		}

		/** 通过当前系统事件作为文件名称 **/
		private String getPhotoFileName() {
			Date date = new Date(System.currentTimeMillis());
			// 获些系统事件作为文件名
			SimpleDateFormat dafo = new SimpleDateFormat(
					"'IMG'_yyyyMMdd_HHmmss"); // 日期格式
			return dafo.format(date) + ".jpg";
		}	
		
		/****** 申请成为专员注册提交 ******/
				private Handler hand = new Handler(){
					@SuppressLint("HandlerLeak")
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 102: // 提交结果
						loadingActivity.cancelDialog();
						JSONObject obj;
						// A null reply only closes the dialog and shows nothing.
						if(msg.obj!=null){
							try {
								// The reply must hold an "action" object with "result" and
								// "message"; a parse error is only printed.
								obj = new JSONObject(msg.obj.toString()).getJSONObject("action");
								if("ok".equals(obj.getString("result"))){//上传文件成功，跳转到审核显示页面
									Intent  intent = new Intent(BecomeUploadImgCertificatesActivity.this,BecomeUploadImgExamineActivity.class);
									// Status 2 is the review screen's waiting state.
									intent.putExtra("status",2);
									startActivity(intent);
									
								}else{//提交失败，弹出提示
									Toast.makeText(BecomeUploadImgCertificatesActivity.this, "提交失败：" +obj.getString("message"), Toast.LENGTH_LONG).show();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
												
						break;
						}
					};
				};
				private void submitImg(){
					loadingActivity.showDialog(BecomeUploadImgCertificatesActivity.this);
	//开启一个线程加载网络数据
					new Thread(new Runnable() {
						public void run() {
							List<String> imgaPath = new ArrayList<String>();
							// The certificate path goes first and the photo path second.
							imgaPath.add(bmCertificatesPath);
							imgaPath.add(bmPhotoPath);
							// The call runs on this worker thread and its raw JSON string is
							// passed to the handler as message 102.
							String jsonData = BecomeCommissionerNetwork.uploadfile(FrameUtilClass.publicMemberInfo.getTokenid(),imgaPath);
							Message msg = new Message();
							msg.obj = jsonData;
							msg.what = 102;
							hand.sendMessage(msg);
						}
					}).start();	
				}
	}

	@Override
	public void rightButton_click(View arg0) {
		
	}
}
