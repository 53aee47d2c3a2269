/*
 * Builds a square post from text, emoji images and photos taken from the gallery or the camera,
 * then uploads it on a worker thread. The list field holds the chosen photo paths followed by a
 * trailing "add" entry, which the grid adapter draws as the add tile. Each insert uses index
 * list.size()-1 so that entry stays last, and the upload skips it. onActivityResult merges gallery
 * picks, adds a camera shot, or removes a photo dropped in the large-photo screen (request 25).
 * The handler reports back on the main thread and re-enables the send button that
 * rightButtonIsClick guards against double sends.
 */
package com.dalletec.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.AndroidBug5497Workaround;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.MyFaceView;
import com.dalletec.app.widget.MyGridView;
import com.dalletec.app.widget.UploadImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发表广场日志
 */@SuppressWarnings("deprecation")
public class AddSquareContentActivity extends BaseActivity {
	
	/**
	 * Path of the file handed to the camera. getImageFromCamera sets it, and it is read when the
	 * IMAGE_CAPTURE result returns.
	 */
	private String mPhotoPath;
	private final int IMAGE_CODE 	= 18;
	private final int IMAGE_CAPTURE = 19;
	/**
	 * False while an upload is running. Both handler cases set it back to true.
	 */
	private boolean rightButtonIsClick = true;
    
	private EditText et_plamreading_comment_conent;
	private ImageView iv_face_msg;
	private MyFaceView mfv_faceMsg;
	private LinearLayout ll_faceMsg, ll_faceView_point;
	private MyGridView mgv_selected_imgList;
	private AddImgAdapter aapter;
	/**
	 * Photo paths plus the trailing "add" entry. The size()-1 loops rely on that entry being last.
	 */
	private List<String> list;
	
	/**
	 * Message 102 carries the upload reply in msg.obj. Only the exact string "ok" counts as
	 * success, so a null reply shows the failure toast. On success the screen returns result code
	 * 10 with its starting intent.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				loadingActivity.cancelDialog();
				if("ok".equals(msg.obj)){
					Toast.makeText(AddSquareContentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					setResult(10,getIntent());
					finish();
				}
				else
					Toast.makeText(AddSquareContentActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				rightButtonIsClick = true;
				break;
			case 103:
				Toast.makeText(AddSquareContentActivity.this, "日志内容和图片不能同时为空！", Toast.LENGTH_LONG).show();				
				loadingActivity.cancelDialog();
				rightButtonIsClick = true;
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void rightButton_click(View v) {
		// Clearing the flag first makes further taps do nothing until the handler resets it.
		if(rightButtonIsClick){			
			rightButtonIsClick = false;
			hidekeyboard();
			uploadImg();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_square_content);
		AndroidBug5497Workaround.assistActivity(this);
		setRightButtonText("发送");
		setActivityTitle("发表日志");	
		rightButtonIsClick = true;
		list = new ArrayList<String>();
		// The grid starts with only the add tile.
		list.add("add");
		
		et_plamreading_comment_conent=(EditText) findViewById(R.id.et_plamreading_comment_conent);
		et_plamreading_comment_conent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)ll_faceMsg.setVisibility(View.GONE);
			}
		});
		mgv_selected_imgList = (MyGridView) findViewById(R.id.mgv_selected_imgList);
		mgv_selected_imgList.setOnItemClickListener(new ImgOnItemClickListener());
		aapter = new AddImgAdapter();
		mgv_selected_imgList.setAdapter(aapter);
		
		iv_face_msg=(ImageView) findViewById(R.id.iv_face_msg);		
		iv_face_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll_faceMsg.getVisibility()==View.GONE) 
					ll_faceMsg.setVisibility(View.VISIBLE);
				else ll_faceMsg.setVisibility(View.GONE);
			}
		});
		
		mfv_faceMsg=(MyFaceView) findViewById(R.id.mfv_faceMsg);
		ll_faceMsg=(LinearLayout) findViewById(R.id.ll_faceMsg);
		ll_faceView_point=(LinearLayout) findViewById(R.id.ll_faceView_point);
		mfv_faceMsg.Initialization(FrameUtilClass.getFaceMap(), ll_faceView_point);
		mfv_faceMsg.addFlowIndicator();
		mfv_faceMsg.setIFaceViewOnItemListener(new MyFaceViewOnItemListener());
	}

	/** 处理图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_CODE:
			// The gallery was opened after list was cut back to just "add" (see
			// ImgOnItemClickListener), so if no data comes back, list holds only "add".
			if(data != null){
				@SuppressWarnings("unchecked")
				List<String> selectlist = (List<String>) data.getSerializableExtra("listSelect");
				if(selectlist != null){
					for (int i = 0; i < selectlist.size(); i++) {
						String selectPath = selectlist.get(i);
						// Paths already in the list are skipped, so choosing a photo again does
						// not duplicate it, and each new path goes just before "add".
						if(!list.contains(selectPath)){
							list.add(list.size()-1, selectPath);
						}
					}
					// Keeps at most 9 photos plus "add". For example, 9 photos plus "add" is 10
					// items, and extra photos from index 9 on are dropped so "add" stays last.
					if(list.size()>10)//大于九张删除
						while (10 < list.size()) 
							list.remove(9);
					aapter.notifyDataSetChanged();
				}
			}
			break;
		case IMAGE_CAPTURE:
			if(mPhotoPath != null){
				File file = new File(mPhotoPath);
				// The target file was created empty before the camera started, so this size check
				// skips a capture that wrote nothing into it.
				if(file.exists() && file.length()>10){
					list.add(list.size()-1, mPhotoPath);
					aapter.notifyDataSetChanged();
				}
			}
			break;
		case 25:
			if(data != null){				
				// List.remove(Object) drops the first entry equal to the returned path, and a path
				// not in the list changes nothing.
				String path = data.getStringExtra("path");
				list.remove(path);
				aapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/** 拍照	 */
	protected void getImageFromCamera() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The photo is saved to the external storage root under a name from getPhotoFileName.
			mPhotoPath = Environment.getExternalStorageDirectory() + "/"
					+ getPhotoFileName();
			File file = new File(mPhotoPath);
			// The file is created here, so it already exists, empty, when onActivityResult checks
			// its size.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, IMAGE_CAPTURE);
		} else
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
	}

	/** 上传日志 */
	private void uploadImg() {
		// The text is read on the main thread before the worker starts, and it is final so the
		// lambda can use it.
		final String text = et_plamreading_comment_conent.getText().toString();	
		loadingActivity.showDialog(this);
		new Thread(() -> {
                List<String> list2 = new ArrayList<String>();
                // Copies every entry except the last one, the "add" tile, so only photo paths are
                // uploaded.
                for (int i = 0; i < list.size()-1; i++) {
					list2.add(list.get(i));
				}
                if(list2.size() == 0 && text.length() == 0){
                	hand.sendEmptyMessage(103);
                }else{
                	// Photos sent without text get a default caption string.
                	String text2 = text.length() == 0 ? "分享图片":text;
                	String str = SquareNetwork.uploadfile(FrameUtilClass.publicMemberInfo.getTokenid(), text2, list2);
					Message msg = new Message();
                	msg.obj  = str;
                	msg.what = 102;
                	hand.sendMessage(msg);
                }
        }).start();
	}

	class AddImgAdapter extends BaseAdapter{
		
		/**
		 * View holder kept in each row's tag, so recycled rows skip findViewById.
		 */
		class H{
			UploadImageView iv_addImg;
			TextView tv_upload_progress;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			H h=null;
			View view;
			if (convertView==null) {
				h=new H();
				view=LayoutInflater.from(AddSquareContentActivity.this).inflate(R.layout.adapter_add_img, null);
				h.iv_addImg=(UploadImageView) view.findViewById(R.id.iv_addImg);
				h.tv_upload_progress=(TextView) view.findViewById(R.id.tv_upload_progress);
				// The progress text starts hidden when a row is first built, and
				// addProgressDisplayByTraditional receives it for photo rows.
				h.tv_upload_progress.setVisibility(View.GONE);
				view.setTag(h);
			}else{
				h=(H) convertView.getTag();
				view=convertView;
			}
			if(list.get(position).equals("add"))
				h.iv_addImg.setImageResource(R.mipmap.ic_addimg);				
			else{
				if(new File(list.get(position)).exists()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels, so a 4000x3000 photo becomes 2000x1500.
					options.inSampleSize = 2;//压缩
					Bitmap bitmap = BitmapFactory.decodeFile(list.get(position),options);
					h.iv_addImg.setImageBitmap(bitmap);
					h.iv_addImg.setLocalPath(list.get(position));
					// Each photo row gets its local path and the "adddiary" endpoint under
					// UrlManager.BASE_URL.
					h.iv_addImg.setTargetUrl(UrlManager.BASE_URL+"adddiary");
					h.iv_addImg.addProgressDisplayByTraditional(h.tv_upload_progress);
				}
			}
			return view;
		}
		
		
	}
	
	/** 隐藏键盘	 */
	private void hidekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_plamreading_comment_conent.getWindowToken(), 0);		
	}

	/**
	 * 
	 *	表情的监听事件
	 */
	class MyFaceViewOnItemListener implements IFaceViewOnItemListener{

		@Override
		public void onItemClickListener(String key, Integer value) {
			Log.i("Application", "key："+key+",value:"+value);
			// -1 deletes backwards. A "]" at the end of the text is removed back to the last "["
			// only when one exists, and otherwise one character goes. With "ok[smile]" and the
			// cursor at 9, delete(2, 9) leaves "ok". -2 does nothing, and any other value is a
			// drawable id.
			switch (value) {
			case -2:
				
				break;

			case -1:
				int selectionStart = et_plamreading_comment_conent.getSelectionStart();
				String text = et_plamreading_comment_conent.getText().toString();
				if (selectionStart>0) {
					String str= text.substring(selectionStart-1);
					if ("]".equals(str) && text.lastIndexOf("[") >= 0) {
						int lastIndexOf = text.lastIndexOf("[");
						Editable messageEditable = et_plamreading_comment_conent.getText();
						messageEditable.delete(lastIndexOf, selectionStart);
					}else{
						Editable messageEditable = et_plamreading_comment_conent.getText();
						messageEditable.delete(selectionStart-1, selectionStart);
					}
				}
				break;
			default:
				// The key becomes the span's text, so the posted text contains the key while the
				// box shows the image.
				SpannableString spannableString = new SpannableString(key);
				Drawable drawable = getResources().getDrawable(value);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_plamreading_comment_conent.getEditableText().insert(
						et_plamreading_comment_conent.getSelectionStart(),
						spannableString);
				break;
			}
		}
		
	}

	/** 保存图片- 已经压缩为png格式 */
	public String saveImage(Bitmap bitmap) {
		// Compresses the bitmap as PNG at quality 100 into an app-private file named by
		// getPhotoFileName, and returns that name.
		String fileName = null;
		FileOutputStream fos = null;
		try {
			fileName = getPhotoFileName();
			fos = openFileOutput(fileName, Activity.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/** 获得照片的名称  命名规则以当前系统时间命名*/
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Produces IMG_, then the date as yyyyMMdd, an underscore, the time as HHmmss, then
		// ".jpg". Two calls in the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	class ImgOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The "add" tile offers album (confirm) or camera (cancel). Any photo tile opens the
			// large view with request code 25.
			if(list.get(position).equals("add")){
				MyAlertDialog madiog = new MyAlertDialog(AddSquareContentActivity.this);
				madiog.setTitle("请选择上传方式");
				madiog.setConfirmText("相册").setOnClickListener(v -> {
                        madiog.dismiss();
                        Intent intent =new Intent(AddSquareContentActivity.this, ShowAllPhotoActivity.class);		 
                        // The current photos are passed to the gallery screen and list is reset to
                        // "add". The IMAGE_CODE result then merges whatever comes back.
                        List<String> listSelect = new ArrayList<String>();
                        for (int i = 0; i < list.size()-1; i++) {
                        	listSelect.add(list.get(i));
						}
                        list.clear();
                        list.add("add");
                        intent.putExtra("listSelect",(Serializable) listSelect);						    
                        startActivityForResult(intent, IMAGE_CODE);		
                });
				madiog.setCancelText("拍照").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						madiog.dismiss();
						getImageFromCamera();	
					}
				});
				madiog.show();				
			}else{
				Intent intent = new Intent(AddSquareContentActivity.this,ShowBigPhotoActivity.class);
				intent.putExtra("path", list.get(position));
				startActivityForResult(intent, 25);
			}
		}
		
	}
	
}
