/*
 * Takes a photo as the second step of the insurance test, using the name, city and email passed
 * in. The camera screen returns the image as bytes, which are decoded into bitmapPhoto. Submit
 * uploads the bitmap on a background thread and posts 102. The handler then reads uploadReslut: an
 * empty result or the IMGINVALID marker shows an error, and any other value is used as the photo
 * reference in the query string passed to Baoxian3Activity.
 */
package com.dalletec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.BaoXianNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

//保险测试界面2
public class BaoXian2Activity extends BaseActivity {

	//组件定义
	private Button btn_baoxian2_submit;
	private ImageView iv_baoxian_photo;

	@Override
	public void rightButton_click(View v) {

	}

	//数据定义
	private String name,city,email;
	private String uploadReslut;
	private Bitmap bitmapPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxian2);
		setActivityTitle("保险测试");

		//获取数据
		name=getIntent().getStringExtra("name");
		city=getIntent().getStringExtra("city");
		email=getIntent().getStringExtra("email");

		findViewId();
		registerListener();

	}

	/**
	 * 组件和id绑定
	 */
	private void findViewId() {
		btn_baoxian2_submit = (Button) findViewById(R.id.btn_baoxian2_submit);
		iv_baoxian_photo= (ImageView) findViewById(R.id.iv_baoxian_photo);
	}

	/**
	 * 组件和数据绑定，注册监听器
	 */
	private void registerListener() {
		BOnClickListener l=new BOnClickListener();
		btn_baoxian2_submit.setOnClickListener(l);
		iv_baoxian_photo.setOnClickListener(l);
	}

	//按钮点击的监听事件统一处理
	class BOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.iv_baoxian_photo:
					//拍照
					startActivityForResult(new Intent(BaoXian2Activity.this,PhotoCameraActivity.class), 102);
					break;

				case R.id.btn_baoxian2_submit:
					//提交，上传照片
					if (bitmapPhoto==null) {
						showToast("请提交正确的半身免冠正面照");
						return;
					}
					loadingActivity.showDialog(BaoXian2Activity.this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// uploadReslut is written on this thread and read by the handler after
							// message 102.
							uploadReslut=BaoXianNetwork.ExamUploadImg(bitmapPhoto);
							sendMessage(102,null);
						}
					}).start();
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//获取图片
		switch (resultCode){
			case Activity.RESULT_OK:
				if (intent!=null) {
					byte[] data=intent.getByteArrayExtra("bmByte");
					if (data!=null && data.length>0) {
						bitmapPhoto=BitmapFactory.decodeByteArray(data, 0, data.length);
						iv_baoxian_photo.setImageBitmap(bitmapPhoto);
					}
				}
				break;
		}
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 102:
						loadingActivity.cancelDialog();
						// An empty result counts as a failed upload, and the user can tap submit
						// again.
						if (FrameUtilClass.isEmpty(uploadReslut)) {
							showToast("上传照片失败，请重试");
						} else {
							if (BaoXianNetwork.IMGINVALID.equals(uploadReslut)) {
								showToast("照片无效，请重新拍摄");
							} else {
								//成功，继续第三个界面，提交所有数据，拼接字符串，传给下个界面去请求
								String[] cityarr=city.split("-");
								StringBuffer sb=new StringBuffer();
								sb.append("username=").append(name);
								// The phone value is taken from the logged-in member's username,
								// not from any input on these screens.
								sb.append("&phone=").append(FrameUtilClass.publicMemberInfo.getUsername());
								sb.append("&email=").append(email);
								sb.append("&photo=").append(uploadReslut);
								if (cityarr!=null && cityarr.length>0) {
									sb.append("&nation=").append(cityarr[0]);//国家
									if (cityarr.length>1) {
										sb.append("&province=").append(cityarr[1]);//省份
										if (cityarr.length>2) {
											sb.append("&city=").append(cityarr[2]);//城市
										}
									}
								}

								startActivity(new Intent(BaoXian2Activity.this,Baoxian3Activity.class)
										.putExtra("params",sb.toString())	//上传参数
										);
							}
						}
						break;
				}
			}
		};
	}
}
