/*
 * Shows a bottom popup that lets a web page's file input pick a photo or video from the gallery or
 * capture one with the camera, then reports the chosen Uri, or null, to the BrowserActivity.
 * onOpenFile builds the popup from the accepted MIME types. A button click registers this object
 * for activity results and starts a chooser or capture activity under request code 122, 123 or
 * 124. onActivityResult routes the result to a handler that consults the optional
 * OnConfirmFileListener before calling onFileChooseFinish. The resultDelivered flag is shared with
 * the popup's dismiss listener, so closing the popup after a handled result does not report a
 * second, null file.
 */
package com.webank.mbank.web;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.webank.mbank.web.webview.OpenFileListener;

import java.io.File;

/**
 *
 * 处理文件选择
 *
 */

public class WeFileChooseListener implements View.OnClickListener,
        BrowserActivity.ActivityResultListener, OpenFileListener {

    /**
     * Set by each result handler before it dismisses the popup, and cleared when the popup opens
     * or is cancelled; the dismiss listener reports a null file only while it is false.
     */
    boolean resultDelivered = false;

    private String[] acceptTypes;

    private String photoPath;

    private String videoPath;

    private OnConfirmFileListener confirmListener;

    CustomPopWindow popWindow;

    /**
     * Content Uri of the MediaStore entry made for the latest photo capture, read back by
     * handleCameraResult for request code 123.
     */
    private Uri captureUri;

    private BrowserActivity activity;

    public WeFileChooseListener(BrowserActivity activity) {
        this.activity = activity;
    }


    /**
     * Nulling the field after dismissing keeps a later call from dismissing the same popup twice.
     */
    private void dismissPopWindow() {
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Inserts a MediaStore video entry and points EXTRA_OUTPUT at its Uri, while videoPath keeps
     * the file path that onActivityResult later turns into a file Uri for request code 124.
     */
    private Intent buildVideoCaptureIntent() {
        videoPath = buildStoragePath("video", "mp4");
        ensureParentDir(videoPath);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra("android.intent.extra.videoQuality", 1);
        ContentValues values = new ContentValues(2);
        if (isExternalStorageMounted()) {
            videoPath = buildStoragePath("video", "mp4");
            ensureParentDir(videoPath);
            values.put(MediaStore.MediaColumns.DATA, videoPath);
        } else {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, this.timestampString() +
                    ".mp4");
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri videoUri = activity.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        return takeVideoIntent;
    }

    /**
     * A MediaStore image entry is created and set as EXTRA_OUTPUT only when some activity can
     * handle the capture intent; otherwise the bare intent is returned and captureUri keeps its
     * previous value.
     */
    private Intent buildImageCaptureIntent() {
        Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (picture.resolveActivity(activity.getPackageManager()) != null) {
            ContentValues values = new ContentValues(2);
            String oldPhotoPath = photoPath;
            // With storage mounted the entry's DATA column names a new timestamped file; otherwise
            // only a display name is set and photoPath stays as it was.
            if (this.isExternalStorageMounted()) {
                photoPath = this.buildStoragePath("photo", "jpg");
                this.ensureParentDir(photoPath);
                values.put(MediaStore.MediaColumns.DATA, photoPath);
            } else {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, this.timestampString() +
                        ".jpeg");
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            captureUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            picture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        return picture;
    }

    /**
     * Creates any missing directories above the target file before its path is handed to the media
     * store.
     */
    private void ensureParentDir(String path) {
        File outFile = new File(path);
        File parentDir = outFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    /**
     * Uses the external storage root when mounted, else the app cache dir, then adds subName and a
     * millisecond timestamp; e.g. subName "photo", type "jpg" and time 12345 give
     * "<root>/photo/12345.jpg".
     */
    private String buildStoragePath(String subName, String type) {
        String subPath;
        if (isExternalStorageMounted()) {
            subPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subName + "/";
        } else {
            subPath = activity.getCacheDir().getAbsolutePath() + "/" + subName + "/";
        }
        return subPath + timestampString() + "." + type;
    }

    private String timestampString() {
        return System.currentTimeMillis() + "";
    }

    /**
     * CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
     */
    private Intent createGetContentIntent(String type) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType(type);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        return getContentIntent;
    }


    /**
     * Hides rather than dismisses, so the reference stays in popWindow and the result handler can
     * dismiss it once the started activity returns.
     */
    private void hidePopWindow() {
        popWindow.hide();
    }


    /**
     * no file was chosen, notify webView
     */
    private void cancelFileChoose() {
        this.onFileChooseFinish(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 123 is photo capture, 124 video capture and 122 either gallery picker; any other
        // code is ignored.
        if (requestCode == 123) {
            this.handleCameraResult(resultCode);
        }

        if (requestCode == 124) {
            // The video is reported as a file Uri built from videoPath, not the MediaStore Uri
            // placed in the capture intent.
            this.handleUriResult(resultCode, Uri.fromFile(new File(videoPath)));
        } else if (requestCode == 122) {
            this.handleIntentResult(resultCode, intent);
        }
    }

    /**
     * A cancelled result or one without data reports null at once; otherwise the confirm listener
     * chooses between null, the picked Uri or, for DO_NOTHING, no report at all.
     */
    private void handleIntentResult(int resultCode, Intent intent) {
        // Set before the popup is dismissed so its dismiss listener does not report a second, null
        // file.
        resultDelivered = true;
        Uri uri = null;
        if (resultCode != Activity.RESULT_CANCELED && intent != null) {
            uri = intent.getData();
        }
        if (uri == null) {
            dismissPopWindow();
            onFileChooseFinish(null);
            return;
        }
        int confirmResult = onConfirmFile(uri);
        if (confirmResult == OnConfirmFileListener.INVALID) {
            onFileChooseFinish(null);
        } else if (confirmResult == OnConfirmFileListener.OK) {
            onFileChooseFinish(uri);
        }
        dismissPopWindow();
    }

    private void handleCameraResult(int resultCode) {
        resultDelivered = true;
        // Any result other than RESULT_OK counts as a cancel and reports null.
        if (resultCode == Activity.RESULT_OK) {
            int result = onConfirmFile(captureUri);
            if (result == OnConfirmFileListener.INVALID) {
                onFileChooseFinish(null);
            } else if (result == OnConfirmFileListener.OK) {
                onFileChooseFinish(captureUri);
            }
        } else {
            cancelFileChoose();
        }
        dismissPopWindow();
    }

    private void handleUriResult(int resultCode, Uri uri) {
        resultDelivered = true;
        if (resultCode == Activity.RESULT_OK) {
            int confirmResult = onConfirmFile(uri);
            if (confirmResult == OnConfirmFileListener.INVALID) {
                onFileChooseFinish(null);
            } else if (confirmResult == OnConfirmFileListener.OK) {
                onFileChooseFinish(uri);
            }
        } else {
            cancelFileChoose();
        }
        dismissPopWindow();
    }


    /**
     * A button pair shows when any accepted type contains "image" or "video"; e.g. {"image/png"}
     * keeps both photo buttons and hides the video ones, while a null or empty array hides all
     * four and leaves only cancel.
     */
    private void setupChooserButtons(View rootView, String[] acceptTypes) {

        boolean showPhoto = false;
        boolean showVideo = false;

        if (acceptTypes != null && acceptTypes.length > 0) {

            for (String s : acceptTypes) {
                if (s != null && s.contains("image")) {
                    showPhoto = true;
                }
                if (s != null && s.contains("video")) {
                    showVideo = true;
                }
            }
        }

        Button selectLocalPhoto = (Button) rootView.findViewById(R.id.select_photo_from_album);
        Button selectPhotoByCamera = (Button) rootView.findViewById(R.id.select_photo_from_camera);
        Button selectLocalVideo = (Button) rootView.findViewById(R.id.select_video_from_album);
        Button selectVideoByCamera = (Button) rootView.findViewById(R.id.select_video_from_camera);


        if (!showPhoto) {
            selectLocalPhoto.setVisibility(View.GONE);
            selectPhotoByCamera.setVisibility(View.GONE);
        }

        if (!showVideo) {
            selectLocalVideo.setVisibility(View.GONE);
            selectVideoByCamera.setVisibility(View.GONE);
        }

        selectLocalPhoto.setOnClickListener(this);
        selectPhotoByCamera.setOnClickListener(this);
        selectLocalVideo.setOnClickListener(this);
        selectVideoByCamera.setOnClickListener(this);

        rootView.findViewById(R.id.cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Registration comes before any activity starts so its result is routed back here; the
        // cancel button also registers without starting anything.
        activity.registerActivityResultListener(this);
        if (id == R.id.select_photo_from_album) {
            openImageChooser(acceptTypes);
            hidePopWindow();
        } else if (id == R.id.select_photo_from_camera) {
            startImageCapture();
            hidePopWindow();
        } else if (id == R.id.select_video_from_album) {
            openVideoChooser();
            hidePopWindow();
        } else if (id == R.id.select_video_from_camera) {
            startVideoCapture();
            hidePopWindow();
        } else if (id == R.id.cancel) {
            // Clearing the flag makes the dismiss listener report a null file for the cancel.
            resultDelivered = false;
            dismissPopWindow();
        }
    }

    private void openImageChooser(String[] acceptTypes) {
        Intent fileIntent = createGetContentIntent("image/*");
        // Image and video pickers both use request code 122, so both results land in
        // handleIntentResult.
        this.activity.startActivityForResult(Intent.createChooser(fileIntent, activity.getString
                (R.string.weweb_select)), 122);
    }

    private void openVideoChooser() {
        Intent fileIntent = createGetContentIntent("video/*");
        this.activity.startActivityForResult(Intent.createChooser(fileIntent, activity.getString
                (R.string.weweb_select_video)), 122);
    }

    private void startVideoCapture() {
        Intent takeVideoIntent = this.buildVideoCaptureIntent();
        this.activity.registerActivityResultListener(this);
        activity.startActivityForResult(takeVideoIntent, 124);
    }

    private void startImageCapture() {
        Intent takePictureIntent = buildImageCaptureIntent();
        activity.startActivityForResult(takePictureIntent, 123);
    }


    /**
     * With no listener set every file is accepted as OK.
     */
    public int onConfirmFile(Uri uri) {
        if (confirmListener != null) {
            return confirmListener.onConfirmFile(uri);
        } else {
            return OnConfirmFileListener.OK;
        }
    }
    // file choose finish, notify webView with the choose file
    public void onFileChooseFinish(Uri uri) {
        activity.onFileChooseFinish(uri);
    }


    @Override
    public void onOpenFile(final String[] acceptTypes) {
        // Each call inflates a fresh layout and replaces popWindow; resultDelivered is reset
        // before the popup can be shown or dismissed.
        this.acceptTypes = acceptTypes;
        View rootView = activity.getLayoutInflater().inflate(R.layout.webank_layout_pic, null);
        setupChooserButtons(rootView, acceptTypes);
        resultDelivered = false;
        popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .setView(rootView)
                .setOutsideTouchable(false)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() { // pop关闭且未返回结果时，通知webView,file choose 取消
                    @Override
                    public void onDismiss() {
                        // Reports null only when no handler has delivered a result, as on cancel
                        // or another dismissal.
                        if (!resultDelivered) {
                            onFileChooseFinish(null);
                        }
                        popWindow = null;
                    }
                })
                .create();

        View parent = activity.findViewById(R.id.h5_app_root);
        // Anchored at the bottom-left of the page root, spanning its full width.
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void setOnConfirmFileListener(OnConfirmFileListener listener) {
        this.confirmListener = listener;
    }

    /**
     * INVALID makes a handler report null, OK reports the Uri, and DO_NOTHING reports nothing yet
     * still closes the popup; as resultDelivered is already true, the dismiss listener stays
     * silent too.
     */
    public interface OnConfirmFileListener {
        /**
         * 取消文件选择
         */
        int INVALID = 0;
        /**
         * 什么都不做
         */
        int DO_NOTHING = 1;
        /**
         * 使用该文件
         */
        int OK = 2;

        int onConfirmFile(Uri uri);
    }

}
