/*
 * Shows and edits the user's profile. onCreate binds the views, reads account fields from the
 * "peinuo" preferences and loads the avatar and cover through ImageLoader. Picking a picture goes
 * through onActivityResult with request code 0 for an album image, 1 for a camera shot and 2 for
 * the crop result. The first two are passed to cropImage, whose result is shown, written to a JPEG
 * file and handed to AvatarUploadTask. pickTarget decides which crop proportions are used and
 * which image view gets the result.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.image.ImageLoader;
import com.ixtabex.views.AvatarPickerDialog;

import java.io.File;
import java.io.FileOutputStream;

public class EditprofileActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backView;
	private TextView moreInfoView;

	private Button saveButton;
	private Button adminButton;

	private TextView accountView;
	private LinearLayout changeContentLayout;
	private LinearLayout changeContentLayout2;
	private RelativeLayout faceImageLayout;
	private RelativeLayout bgImageLayout;

	ImageView faceImage;
	ImageView bgImage;
	String backgroundUrl;

	EditText nicknameEdit;

	String nickname;
	String portrait;
	String token;
	String username;
	String groupId;

	Context context;
	SharedPreferences prefs;

	ProfileUploadTask profileUploadTask;
	private AvatarUploadTask avatarUploadTask;

	ImageLoader imageLoader;

	int pickTarget = 0; // 0-avatar 1-cover
	private String[] dialogItems = { "选择本地图片", "拍照" };
	/**
	 * Target file for saveBitmap on external storage.
	 */
	String faceImagePath = Environment.getExternalStorageDirectory()
			+ "/faceimage.jpg";

	private View.OnClickListener avatarDialogListener = new CoverClickListener(
			this);
	private View.OnClickListener bgDialogListener = new BackgroundClickListener(
			this);

	/**
	 * Because cropImage sets return-data, the cropped bitmap arrives as the "data" parcelable in
	 * the extras; with no extras, nothing is shown, saved or uploaded.
	 */
	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			AccountRequest writeRequest = new AccountRequest();
			Bitmap bitmap = extras.getParcelable("data");
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			if (pickTarget == 1) {
				this.bgImage.setImageDrawable(bd);
				saveBitmap(bitmap, "bgimage");
			} else {
				this.faceImage.setImageDrawable(bd);
				saveBitmap(bitmap, "faceimage");
			}
			// A new task is created for each crop result and is given an AccountRequest with no
			// fields set here.
			this.avatarUploadTask = new AvatarUploadTask(this);

			this.avatarUploadTask.execute(writeRequest);
		}
	}

	public static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * Both dialogs offer the same dialogItems and differ only in title and listeners.
	 */
	final void showCoverDialog() {
		new AlertDialog.Builder(EditprofileActivity.this).setTitle("封面")
				.setItems(dialogItems, new CoverPickListener(this))
				.setNegativeButton("取消", new CoverCancelListener(this)).show();
	}

	final void showAvatarDialog() {
		new AlertDialog.Builder(EditprofileActivity.this).setTitle("设置头像")
				.setItems(dialogItems, new AvatarPickListener(this))
				.setNegativeButton("取消", new AvatarCancelListener(this)).show();
	}

	public void saveBitmap(Bitmap bitmap, String imageName) {
		try {
			// Compresses to JPEG at quality 90 into faceImagePath; any I/O error is printed and
			// swallowed, so the caller goes on with the image already shown.
			FileOutputStream fos = new FileOutputStream(faceImagePath);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Avatars (pickTarget 0) are cropped 1:1 to 320x320 and covers 2:1 to 500x250; return-data
	 * asks for the bitmap in the result extras, which handleCropResult reads under request code 2.
	 */
	public void cropImage(Uri uri) {

		// call the standard crop action intent (the user device may not
		// support it)
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 指定要剪裁的图片的URI
		intent.setDataAndType(uri, "image/*");
		// 指定标识为crop,"true"与"false"不能写错
		intent.putExtra("crop", "true");
		// 指定输出的宽度
		if (pickTarget == 0) {
			// 指定剪切区的X轴和Y轴的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			// 指定输出是图片的宽高度
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
		} else {
			// 指定剪切区的X轴和Y轴的比例
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);

			// 指定输出是图片的宽高度
			intent.putExtra("outputX", 500);
			intent.putExtra("outputY", 250);
		}
		// 指定是否返回数据
		intent.putExtra("return-data", true);

		// Request code 2 sends the result to the crop branch of onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	public void playMedia() {

		backView = (ImageView) findViewById(R.id.iv_editprofile_back);
		backView.setOnClickListener(this);

		moreInfoView = (TextView) findViewById(R.id.tv_moreinfo);
		moreInfoView.setOnClickListener(this);

		accountView = (TextView) findViewById(R.id.tv_editprofile_zhanghao);
		nicknameEdit = (EditText) findViewById(R.id.tv_editprofile_nickname);
		changeContentLayout = (LinearLayout) findViewById(R.id.lin_editprofile_changecontent);
		changeContentLayout.setOnClickListener(this);
		changeContentLayout2 = (LinearLayout) findViewById(R.id.lin_editprofile_changecontent2);
		changeContentLayout2.setOnClickListener(this);
		faceImage = (ImageView) findViewById(R.id.iv_personal_image);
		faceImage.setOnClickListener(this);

		bgImage = (ImageView) findViewById(R.id.iv_personal_bg);
		bgImage.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_editprofile);
		saveButton.setOnClickListener(new SaveClickListener(this));
		adminButton = (Button) findViewById(R.id.button1);
		adminButton.setOnClickListener(new LogoutClickListener(this));
		faceImageLayout = (RelativeLayout) findViewById(R.id.lin_editprofile_img);
		faceImageLayout.setOnClickListener(avatarDialogListener);
		bgImageLayout = (RelativeLayout) findViewById(R.id.lin_editprofile_img2);
		bgImageLayout.setOnClickListener(bgDialogListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so a cancelled pick, photo or crop is ignored.
		if (resultCode != 0) {
			switch (requestCode) {
			case 0: // selected photo from album
				// The album result carries the chosen image's Uri.
				cropImage(data.getData());
				break;
			case 1: // took photo from camera
				if (isSdCardMounted()) {
					// The camera branch reads the shot from faceImage.jpg on external storage;
					// without a mounted card it only shows a message.
					File picture = new File(
							Environment.getExternalStorageDirectory(),
							"faceImage.jpg");
					cropImage(Uri.fromFile(picture));
				} else {
					showProgress("未找到存储卡，无法存储照片！");
				}
				break;
			case 2: // crop result
				if (data != null) {
					handleCropResult(data);
				}
				break;

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent localIntent;
		switch (v.getId()) {

		case R.id.lin_editprofile_img:
			View paymentsDialog = LayoutInflater.from(context).inflate(
					R.layout.mydialog_person, null);
			AvatarPickerDialog dialog = new AvatarPickerDialog(paymentsDialog, context,
					R.style.MyDialog);

			dialog.show();

			break;
		case R.id.iv_editprofile_back:
			finish();
			break;
		case R.id.lin_editprofile_changecontent:
			localIntent = new Intent(this, ChangePasswordActivity.class);
			startActivity(localIntent);

			break;
		case R.id.lin_editprofile_changecontent2:
			localIntent = new Intent(this, MoreInfoActivity.class);
			startActivity(localIntent);

			break;
		case R.id.tv_moreinfo:

			localIntent = new Intent(this, MoreInfoActivity.class);
			startActivity(localIntent);

			break;
		}

	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editprofile);
		// Stored before any click can happen, because onClick inflates its dialog with this
		// context.
		context = this;
		this.imageLoader = new ImageLoader(this);

		// Views must be bound before the preference values are written into them below.
		playMedia();

		// A missing key reads as an empty string.
		SharedPreferences sharedPreferences = getSharedPreferences("peinuo", MODE_PRIVATE);

		username = sharedPreferences.getString("username", "");
		nickname = sharedPreferences.getString("nickname", "");
		portrait = sharedPreferences.getString("portrait", "");
		backgroundUrl = sharedPreferences.getString("background", "");
		groupId = sharedPreferences.getString("groupid", "");
		token = sharedPreferences.getString("tokenid", "");

		// Only group "1" keeps the admin button; a missing groupid reads as "" and hides it.
		if (!this.groupId.equals("1")) {
			adminButton.setVisibility(View.GONE);
		}

		nicknameEdit.setText(nickname);
		accountView.setText(username);
		this.imageLoader.displayImage(portrait, faceImage, false);
		this.imageLoader.displayImage(backgroundUrl, bgImage,false);
	}

}
