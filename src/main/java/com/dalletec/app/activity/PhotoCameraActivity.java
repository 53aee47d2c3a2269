/*
 * Runs a square-crop photo capture screen on the legacy Camera API and hands the cropped,
 * compressed picture back to the screen that started it. Once the preview surface exists, the
 * surface callback calls changeFacing, which releases any open camera and has openCamera open the
 * chosen one and size its preview from the scaled window. A capture tap hides the camera buttons
 * and calls takePicture. The picture callback rotates the JPEG, mirrors it for the front camera,
 * crops the scaled square, keeps the compressed bytes in bmByte and shows cancel and select.
 * Select returns those bytes with RESULT_OK, while cancel resumes the preview.
 */
package com.dalletec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoCameraActivity extends BaseActivity {
	private Button btn_cancel, btn_select;
	private ImageButton ib_baoxian2_shanguang, ib_baoxian2_camera,
			ib_baoxian2_qiehuan;
	private SurfaceView surfaceview;
	private SurfaceHolder holder;
	private FrameLayout fl_svparent;
	private RelativeLayout rl_baoxian2_resultParent;
	private ImageView iv_baoxian2_cameraResult, iv_baoxian2_zhegai;
	/**
	 * Crop size in pixels at a 720-pixel-wide baseline; onCreate scales both values to the real
	 * screen width.
	 */
	public int RESULTHEIGHT = 560;
	public int RESULTWIDTH = 560;
	private Camera camera;
	/**
	 * Window size at the same 720 by 1280 baseline; after scaling, openCamera may replace windowW
	 * with the smallest supported picture height that still covers it.
	 */
	private int windowW = 720;
	private int windowH = 1280;
	/**
	 * Top-left corner of the crop inside the rotated picture, derived once in onCreate.
	 */
	private int left;
	private int top;
	private boolean isFlashOpen = false;
	/**
	 * Starts false, so the front camera is tried first; surfaceCreated sets it to true when no
	 * front camera opened.
	 */
	private boolean isBack = false;
	/**
	 * Tracks whether the preview surface exists right now, so onResume only reopens the camera
	 * when it has somewhere to draw.
	 */
	private boolean hasSurface = false;
	/**
	 * Compressed crop of the last picture taken; it stays null until onPictureTaken runs, and
	 * select returns whatever it holds.
	 */
	private byte[] bmByte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_camera);
		// Scale factor against a 720-pixel width. On a 1080-pixel screen d is 1.5, so the crop
		// becomes 840 by 840 and the window 1080 by 1920. Then left is (1080 - 840) / 2 = 120 and
		// top is (1920 - (345 + 840)) / 2 = 367, which centres the crop in the height left after
		// 230 baseline pixels are set aside.
		double d = DensityUtil.getWidth(this) / 720.0;
		RESULTHEIGHT = (int) (RESULTHEIGHT * d);
		RESULTWIDTH = (int) (RESULTWIDTH * d);
		windowW = (int) (windowW * d);
		windowH = (int) (windowH * d);
		left = (windowW - RESULTWIDTH) / 2;
		top = (windowH - (((int) (230 * d)) + RESULTHEIGHT)) / 2;
		findViewId();
		registerListener();
	}

	private void findViewId() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_select = (Button) findViewById(R.id.btn_select);
		ib_baoxian2_shanguang = (ImageButton) findViewById(R.id.ib_baoxian2_shanguang);
		ib_baoxian2_camera = (ImageButton) findViewById(R.id.ib_baoxian2_camera);
		ib_baoxian2_qiehuan = (ImageButton) findViewById(R.id.ib_baoxian2_qiehuan);
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview1);
		holder = surfaceview.getHolder();
		// openCamera later passes the same pair swapped, with windowH as the camera width.
		holder.setFixedSize(windowW, windowH);// 设置分辨率
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		fl_svparent = (FrameLayout) findViewById(R.id.fl_svparent);
		rl_baoxian2_resultParent = (RelativeLayout) findViewById(R.id.rl_baoxian2_resultParent);
		iv_baoxian2_cameraResult = (ImageView) findViewById(R.id.iv_baoxian2_cameraResult);
		iv_baoxian2_zhegai = (ImageView) findViewById(R.id.iv_baoxian2_zhegai);
	}

	private void registerListener() {
		POnClickListener pOnClickListener = new POnClickListener();
		btn_cancel.setOnClickListener(pOnClickListener);
		btn_select.setOnClickListener(pOnClickListener);
		ib_baoxian2_shanguang.setOnClickListener(pOnClickListener);
		ib_baoxian2_camera.setOnClickListener(pOnClickListener);
		ib_baoxian2_qiehuan.setOnClickListener(pOnClickListener);
		// Opening the camera waits for this callback, since the preview needs a live surface to
		// draw on.
		holder.addCallback(new MySurfaceCallback());
	}

	@Override
	public void rightButton_click(View v) {
	}

	private void hideBtn() {
		btn_cancel.setVisibility(View.GONE);
		btn_select.setVisibility(View.GONE);
	}

	private void showBtn() {
		btn_cancel.setVisibility(View.VISIBLE);
		btn_select.setVisibility(View.VISIBLE);
	}

	private void hideIb() {
		ib_baoxian2_shanguang.setVisibility(View.GONE);
		ib_baoxian2_camera.setVisibility(View.GONE);
		ib_baoxian2_qiehuan.setVisibility(View.GONE);
	}

	private void showIb() {
		ib_baoxian2_shanguang.setVisibility(View.VISIBLE);
		ib_baoxian2_camera.setVisibility(View.VISIBLE);
		ib_baoxian2_qiehuan.setVisibility(View.VISIBLE);
	}

	/**
	 * showCamera and showReslut swap the live preview container and the result container, so only
	 * one of them is visible at a time.
	 */
	private void showCamera() {
		fl_svparent.setVisibility(View.VISIBLE);
		rl_baoxian2_resultParent.setVisibility(View.GONE);
	}

	private void showReslut() {
		fl_svparent.setVisibility(View.GONE);
		rl_baoxian2_resultParent.setVisibility(View.VISIBLE);
	}

	private class POnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				hideBtn();
				showIb();
				showCamera();
				// takePicture stops the preview, so it has to be restarted before another shot.
				camera.startPreview();
				break;
			case R.id.btn_select:
				// An error from stopping is ignored because the screen finishes right after.
				try {
					camera.stopPreview();
				} catch (Exception e) {
				}
				hideBtn();
				Intent intent = new Intent();
				intent.putExtra("bmByte", bmByte);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.ib_baoxian2_shanguang:
				Parameters p = camera.getParameters();
				// A camera without a flash (the front one) reports no flash modes, and the tap does
				// nothing.
				if (p.getSupportedFlashModes() == null)
					break;
				// The toggle state flips first, so the icon and the torch mode always follow the
				// new value.
				isFlashOpen = !isFlashOpen;
				if (isFlashOpen) {
					ib_baoxian2_shanguang
							.setImageResource(R.mipmap.photo_light);
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				} else {
					ib_baoxian2_shanguang
							.setImageResource(R.mipmap.photo_light_shut);
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
				}
				camera.setParameters(p);
				break;
			case R.id.ib_baoxian2_camera:
				hideIb();
				camera.takePicture(null, null, new MyPictureCallback());
				break;
			case R.id.ib_baoxian2_qiehuan:
				// The flag flips before the switch, so it always names the camera that is about to
				// open.
				isBack = !isBack;
				if (isBack) {
					changeFacing(CameraInfo.CAMERA_FACING_BACK);
				} else {
					// The torch is switched off on the back camera before leaving it, and the flag
					// and icon are reset, so the front camera starts with the flash shown as off.
					isFlashOpen = false;
					ib_baoxian2_shanguang
							.setImageResource(R.mipmap.photo_light_shut);
					Parameters p1 = camera.getParameters();
					p1.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p1);
					changeFacing(CameraInfo.CAMERA_FACING_FRONT);
				}

				break;
			}
		}
	}

	// 得到预览方向
	private int getPreviewDegree() {
		// 获得手机的方向
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// A portrait, unrotated display gives 90 degrees for setDisplayOrientation, and an unknown
		// rotation keeps 0.
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		default:
			break;
		}
		return degree;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the activity asks for a focus pass, and the lock is released as soon as it
		// finishes so later touches can refocus. Without an open camera in preview the touch does
		// nothing.
		try {
			camera.autoFocus(new AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					camera.cancelAutoFocus();
				}
			});
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Opens the camera when the surface appears and records when it goes away; surfaceChanged
	 * leaves the preview as openCamera set it.
	 */
	private final class MySurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The camera that isBack names is opened, so the front one first; a device without a
			// front camera starts on its back one. A camera that failed to open has closed the
			// screen already.
			hasSurface = true;
			changeFacing(isBack ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT);
			if (camera == null && !isFinishing()) {
				isBack = true;
				changeFacing(CameraInfo.CAMERA_FACING_BACK);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
		}
	}

	/**
	 * The rotated picture must be at least left + RESULTWIDTH wide and top + RESULTHEIGHT tall, or
	 * the cropping createBitmap throws.
	 */
	private final class MyPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			showReslut();
			Bitmap bm1 = BitmapFactory.decodeByteArray(data, 0, data.length);// data是字节数据，将其解析成位图
			// 设置图片角度，因为生成的原图bitmap被旋转了90°，我们要还原它。
			Matrix m = new Matrix();
			int w = bm1.getWidth();
			int h = bm1.getHeight();
			Log.e("Application", w + "=====" + h);
			m.setRotate(90);
			if (!isBack) {
				m.postScale(1, -1); // 镜像垂直翻转
			}
			// Rotating by 90 degrees swaps the dimensions, so a 1920 by 1080 picture becomes 1080
			// by 1920 before the crop.
			Bitmap bm = Bitmap.createBitmap(bm1, 0, 0, w, h, m, true);
			Log.e("Application", left + "," + top);
			Bitmap mBitmap = Bitmap.createBitmap(bm, left, top, RESULTWIDTH,
					RESULTHEIGHT);
			iv_baoxian2_cameraResult.setImageBitmap(mBitmap);
			showBtn();
			// The buttons are already visible while the crop is compressed, and select returns
			// whatever bmByte holds at the moment it is tapped.
			bmByte = BitmapManager.bitmapCompressImage(mBitmap, 480, 480);
		}
	}

	// 切换到指定方位的摄像头
	private void changeFacing(int facing) {
		CameraInfo info = new CameraInfo();
		int numCameras = Camera.getNumberOfCameras(); // get cameras number

		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info); // get camerainfo
			if (info.facing == facing) { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
				try {
					if (camera != null) {
						camera.stopPreview();
						camera.release(); // must release required before open,so when we change
											// front/back,release current camera first.
						camera = null;
					}
					Log.i("Application", "选择的摄像头：" + facing);
					openCamera(i);
					return;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 打开摄像头
	private void openCamera(int index) {
		try {
			// An index of -1 opens the default camera; any other value is a camera id.
			if (index == -1) {
				camera = Camera.open();
			} else {
				camera = Camera.open(index);
			}
			camera.setDisplayOrientation(getPreviewDegree());
			Parameters mCameraParameters = camera.getParameters();
			List<Size> allSizes = mCameraParameters.getSupportedPictureSizes();
			List<Integer> integers = new ArrayList<Integer>();
			for (int i = 0; i < allSizes.size(); i++) {
				Log.e("Application", allSizes.get(i).width + ","
						+ allSizes.get(i).height);
				// Among picture sizes whose width equals windowH, the smallest height not below
				// windowW becomes the new windowW. With windowH 1920 and windowW 1080, the sizes
				// 1920x1200 and 1920x1080 give 1080. When no size qualifies, windowW keeps its
				// value, and if the sizes set below are refused, the catch closes the screen.
				if (allSizes.get(i).width==windowH&&allSizes.get(i).height - windowW >= 0) {
					integers.add(allSizes.get(i).height);
				}
			}
			if (integers.size() > 0) {
				Integer[] c = integers.toArray(new Integer[0]);
				Arrays.sort(c);
				windowW = c[0];
			}
			mCameraParameters.setJpegQuality(100);// 设置图片质量
			Log.i("Application", "windowH：" + windowH + "," + windowW);
			// Preview and picture share one size, windowH wide and windowW tall, so the captured
			// frame matches what the preview showed.
			mCameraParameters.setPreviewSize(windowH, windowW);
			mCameraParameters.setPictureSize(windowH, windowW);
			// Autofocus mode is requested only for camera id 0.
			if (index == 0) {
				mCameraParameters
						.setFocusMode(Parameters.FOCUS_MODE_AUTO);// 自动聚焦
			}
			camera.setParameters(mCameraParameters);

			camera.setPreviewDisplay(holder);// 通过SurfaceView显示取景画面
			camera.startPreview();// 开始预览
		} catch (Exception e) {
			Log.i("Application", "e: " + e.toString());
			e.printStackTrace();
			// A camera that is busy or refuses these sizes leaves nothing to take a picture with,
			// so the screen says so and closes without a result.
			Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The camera is released on pause so other apps can use it. It is reopened on resume
			// when the surface outlived the pause, else when the surface is recreated.
			camera.release();
			camera = null;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens only when onPause released the camera and the surface survived; otherwise
		// surfaceCreated does the opening.
		if (camera == null && hasSurface) {
			changeFacing(isBack ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT);
		}
	}

}
