/*
 * Robolectric tests for PhotoCameraActivity and BecomeUploadImgCertificatesActivity, each opened
 * directly by intent. Before a camera screen opens, ShadowCamera's static camera table is filled.
 * created() then fires the preview SurfaceView's surfaceCreated callbacks, after which the opened
 * camera id is read with getLastOpenedCameraId. The gallery test confirms the pick dialog and
 * answers the gallery intent with a content URI. A media provider registered under
 * MediaStore.AUTHORITY has no row for that URI.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.dalletec.app.activity.BecomeUploadImgCertificatesActivity;
import com.dalletec.app.activity.PhotoCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The exam's photo camera and the commissioner's certificate pick, screens that no menu of this version opens. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndGalleryTest {

	@Test
	public void theCameraOpensByFacingAndFallsBackToTheBackOneAndATouchWithoutOneDoesNothing() {
		// the front camera has id 0 here, the back one id 1
		ShadowCamera.addCameraInfo(0, facing(CameraInfo.CAMERA_FACING_FRONT));
		// Front at id 0 and back at id 1: opening id 0 shows that the front camera is chosen.
		ShadowCamera.addCameraInfo(1, facing(CameraInfo.CAMERA_FACING_BACK));
		created(Host.open(PhotoCameraActivity.class, new Intent()));
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// With the ids swapped, id 1 is opened. This shows the choice follows the facing, not the
		// lowest id.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, facing(CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, facing(CameraInfo.CAMERA_FACING_FRONT));
		created(Host.open(PhotoCameraActivity.class, new Intent()));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		// a device with only a back camera
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, facing(CameraInfo.CAMERA_FACING_BACK));
		created(Host.open(PhotoCameraActivity.class, new Intent()));
		// With no front camera, the back camera at id 0 is opened as the fallback.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// and one without any
		ShadowCamera.clearCameraInfo();
		// The camera table is now empty. This part has no assertion: it passes as long as surface
		// creation and a touch event throw nothing.
		PhotoCameraActivity none = Host.open(PhotoCameraActivity.class, new Intent());
		created(none);
		long now = SystemClock.uptimeMillis();
		none.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	@Test
	public void aPauseThatKeepsTheSurfaceGivesTheCameraBackOnResume() {
		ShadowCamera.addCameraInfo(0, facing(CameraInfo.CAMERA_FACING_BACK));
		ActivityController<PhotoCameraActivity> screen = Robolectric.buildActivity(PhotoCameraActivity.class, new Intent()).setup();
		created(screen.get());
		// pause and resume run without destroying the surface. The flash click afterwards needs a
		// working camera, so the test passes only if the camera is usable after the cycle.
		screen.pause().resume();
		// the flash tap asks the camera for its parameters
		screen.get().findViewById(R.id.ib_baoxian2_shanguang).performClick();
	}

	@Test
	public void aGalleryPickThatFindsNoPictureLeavesTheCertificateEmpty() {
		BecomeUploadImgCertificatesActivity become = Host.open(BecomeUploadImgCertificatesActivity.class, new Intent());
		ImageView certificate = become.findViewById(R.id.iv_become_img_certificates);
		certificate.performClick();
		// Confirming the dialog starts the gallery for a result, which the next line captures.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(become).getNextStartedActivityForResult();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// the device's media store has no row for it
		Robolectric.setupContentProvider(SquareTest.Gallery.class, MediaStore.AUTHORITY);
		// The returned URI has no row in the registered provider. The certificate therefore stays
		// unset, and the upload click shows the invalid-certificate toast.
		shadowOf(become).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		become.findViewById(R.id.btn_upload_img_bg).performClick();
		assertEquals("请选择有效证件", ShadowToast.getTextOfLatestToast());
	}

	private static CameraInfo facing(int facing) {
		CameraInfo info = new CameraInfo();
		info.facing = facing;
		return info;
	}

	/** The host makes the preview's surface. */
	private static void created(PhotoCameraActivity camera) {
		// Calls every callback registered on the fake holder, including the activity's own, so its
		// surfaceCreated runs at this point.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceview1)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}
}
