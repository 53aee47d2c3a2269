/*
 * A screen for changing the member's profile picture. The picture can come from the gallery or
 * from a camera shot, with storage and camera permissions asked for on arrival. A picked image is
 * loaded through BitmapManager with 100, 100 arguments and written to a fixed file in the app's
 * internal files directory, and isChange is then set. Save uploads that file on a worker thread
 * and records the returned address on the shared member info. The result goes to the handler as a
 * StringBuffer under code 102, and an empty buffer means success.
 */
package com.dalletec.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.CommonTipsDialog;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.PhotoGetImage19;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.IosDialog;
import com.dalletec.app.widget.RoundAngleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;

public class PortraitUpdateActivity extends BaseActivity {
    private CommonTipsDialog commonTipsDialog;
    private Button btn_update_photo;
    private Button btn_update_camera;
    private RoundAngleImageView riv_update_portrait;

    /**
     * Fixed target in internal storage, set in onCreate; every new picture overwrites it before
     * upload.
     */
    private String savePath;//保存图片的位置
    private String saveName = "touxiang.png";//保存图片的名称
    /**
     * Set only after a new picture has been written to savePath, and it gates whether Save uploads
     * anything.
     */
    private boolean isChange = false;//头像默认没有发生变化

    @Override
    public void rightButton_click(View view) {
        if (savePath == null) {
            showToast("头像无效，请重新选择或拍照");
            return;
        }
        if (isChange) {
            loadingActivity.showDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //第一次上传头像
                    Log.d("PortraitUpdateActivity", "savePath: " + savePath);
                    String rs = MemberManagerNetwork.uploadimg(savePath, 1);
                    StringBuffer sb = new StringBuffer();
                    if (rs != null && rs.startsWith("http://")) {
                        FrameUtilClass.publicMemberInfo.setPortrait(rs);
                        //保存到服务器
                        MemberManagerNetwork.modifyinfoByAll(FrameUtilClass.publicMemberInfo.getTokenid(), rs, sb, 2);
                    } else {
                        sb.append("上传头像失败，网络异常");
                    }
                    //保存到缓存
                    sendMessage(102, sb);
                }
            }).start();
        } else {
            showToast("头像未发生更改，无需保存");
        }
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        // Replaces the base handler so that 102 closes the loading dialog, then either persists
        // the member info and finishes or shows the error text.
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 102) {
                    loadingActivity.cancelDialog();
                    if (FrameUtilClass.isEmptySb(msg.obj)) {
                        FrameUtilClass.saveMemberInfo(PortraitUpdateActivity.this);
                        finish();
                    } else {
                        showToast(msg.obj.toString());
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_update);
        setActivityTitle("头像");
        setRightButtonText("保存");
        findViewId();
        registerListener();

        // Fixed before any picture is picked, so both result paths write to the same file.
        savePath = getFilesDir().getPath() + "/" + saveName;

        initContentShow();
    }

    private void findViewId() {
        btn_update_photo = (Button) findViewById(R.id.btn_update_photo);
        btn_update_camera = (Button) findViewById(R.id.btn_update_camera);
        riv_update_portrait = (RoundAngleImageView) findViewById(R.id.riv_update_portrait);
    }

    private void registerListener() {
        POnClickListener listener = new POnClickListener();
        btn_update_photo.setOnClickListener(listener);
        btn_update_camera.setOnClickListener(listener);
    }

    private void initContentShow() {
        riv_update_portrait.setImageWithURL(PortraitUpdateActivity.this, FrameUtilClass.publicMemberInfo.getPortrait(), R.mipmap.default_touxiang);
        // Explains the permission request before it is made; declining closes the screen.
        IosDialog dialog = new IosDialog(this).builder().setTitle("温馨提示").setMsg("为了顺利完成更换头像的功能，我们需要向您申请访问照片和视频，以及使用摄像头拍照的权限，请您知悉。");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRootPermissions();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();

    }


    /**
     * Permissions are checked again on every click, because the request made on arrival only logs
     * its result. The gallery needs both storage permissions, and the camera also needs CAMERA.
     */
    class POnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_photo:
                    /**
                     * 先检查权限，如果有权限，直接打开相册
                     * 如果没有权限，提示开通权限
                     */
                    if (ContextCompat.checkSelfPermission(PortraitUpdateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PortraitUpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // Request code 18 sends the pick back to the gallery branch of
                        // onActivityResult.
                        startActivityForResult(intent, 18);
                    } else {
                        commonTipsDialog = new CommonTipsDialog(PortraitUpdateActivity.this, "打开相册失败，请在手机管理-应用管理中找到留学手拉手应用，打开读写设备上的照片及文件权限，否则无法使用此功能");
                        commonTipsDialog.show();
                    }
                    break;
                case R.id.btn_update_camera:
                    //打开摄像头
                    if (ContextCompat.checkSelfPermission(PortraitUpdateActivity.this, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PortraitUpdateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PortraitUpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        getImageFromCamera();
                    } else {
                        commonTipsDialog = new CommonTipsDialog(PortraitUpdateActivity.this, "打开摄像头失败，请在手机管理-应用管理中找到留学手拉手应用，打开摄像头权限和内存存储权限，否则无法使用此功能");
                        commonTipsDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Path of the external file the camera writes to; set just before the camera is launched and
     * read back when code 19 returns.
     */
    private String mPhotoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap mBitmap = null;//原始图片
        switch (requestCode) {
            //相册获取照片
            case 18:
                if (data == null || data.getData() == null) {
                    showToast("选择失败，请重试");
                    return;
                }
                // The returned content URI is turned into a file path; a null path aborts without
                // changing anything.
                String imagePath = PhotoGetImage19.getPath(this, data.getData());
                if (imagePath == null) {
                    showToast("选择失败，请重试");
                    return;
                }

                mBitmap = BitmapManager.getImageByPath(imagePath, 100, 100);
                //设置到页面
                riv_update_portrait.setImageBitmap(mBitmap);
                //保存新的图片到手机
                BitmapManager.saveMyBitmap(mBitmap, savePath);

                //记录图片已被更改
                isChange = true;
                break;
            //拍照获取照片
            case 19:
                Log.d("PortraitUpdateActivity", "mPhotoPath: " + mPhotoPath);
                if (mPhotoPath == null) {
                    showToast("拍照失败，请重试");
                    return;
                }

                File file = new File(mPhotoPath);
                if (!file.exists()) {
                    showToast("拍照失败，请重试");
                    return;
                }
                // A file of 10 bytes or less is not decoded and isChange stays false, but it is
                // still deleted below.
                if (file.length() > 10) {
                    mBitmap = BitmapManager.getImageByPath(mPhotoPath, 100, 100);
                    //保存新的图片到手机
                    BitmapManager.saveMyBitmap(mBitmap, savePath);
                    //设置到页面
                    riv_update_portrait.setImageBitmap(mBitmap);

                    //记录图片已被更改
                    isChange = true;
                }
                //删除源文件
                file.delete();
                break;
        }
    }

    /**
     * 打开手机摄像头功能，拍照
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = new File(Environment.getExternalStorageDirectory(),
                    FrameUtilClass.getPhotoFileName());
            // Recorded before launch so onActivityResult can find the shot, since the camera
            // result is read from this file.
            mPhotoPath = file.getPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0打开照片权限
                getImageByCamera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(this, "com.dalletec.app.fileProvider", file);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                // Older versions accept a plain file URI for the output.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(getImageByCamera, 19);
        } else {
            showToast("请确认已经插入SD卡");
        }
    }


    @SuppressLint("CheckResult")
    public void getRootPermissions() {
        //rxPermissions
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean, true only if all three permissions are granted; here
        // the outcome is only logged.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,//存储权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储权限
                Manifest.permission.CAMERA//相机权限
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    Log.e("devuser", "已经获取权限");
                } else {
                    Log.e("devuser", "您没有授权该权限，请在设置中打开授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }, new Action() {
            @Override
            public void run() {
                Log.e("devuser", "{run}");
            }
        });
    }
}
