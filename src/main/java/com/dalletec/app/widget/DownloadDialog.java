/*
 * Downloads an APK from a given URL and shows its progress in this dialog, then hands the file to
 * the package installer. show(url) opens the dialog and runs downLoad on a new thread. downLoad
 * writes the file under the external storage root, or under the data directory when no card is
 * mounted. It posts message codes to the handler: 1 for progress, 2 for finished and 3 for failed,
 * and handleMessage updates the views. The static loading_process carries the current percent from
 * the worker thread to the handler.
 */
package com.dalletec.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.util.UrlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadDialog extends Dialog {
	private Button btnCancel, btnConfirm, btnOther;

	private View d_view_zhan1, d_view_zhan2;

	/** Dialog标题 */
	public TextView tv_toptitle;
	/** 显示百分比 */
	private TextView tv_progress;
	/** 进度条 */
	private ProgressBar progress_bar1;

	/**
	 * Static, so it is shared by every instance. It holds the last whole percent that was
	 * reported, so a message is sent only when that value rises.
	 */
	public static int loading_process;
	private Context mContext;
	private String download_path = "";
	private String apkName;

	public DownloadDialog(Context context) {
		super(context, R.style.DownDialogDialog);
		setContentView(R.layout.dialog_download);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		progress_bar1 = (ProgressBar) findViewById(R.id.progress_bar1);
		this.mContext = context;
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The dialog takes 75% of the screen width. The context is cast to Activity, so any other
		// Context throws ClassCastException here.
		p.width = (int) (DensityUtil.getWidth((Activity) context) * 0.75);
		getWindow().setAttributes(p);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_toptitle.setText(title);
		super.setTitle(title);
	}

	/**
	 * The download runs on its own thread because network and file I/O must stay off the UI
	 * thread.
	 */
	public void show(final String tempURL) {
		super.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downLoad(tempURL);
			}
		}).start();
	}

	private String getSavePath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getPath(); // 获取跟目录
		} else {
			sdDir = Environment.getDataDirectory().getPath();
		}
		return sdDir;
	}

	/**
	 * 下载
	 */
	private void downLoad(String url) {
		apkName = UrlManager.apkname + ".apk";
		int len;
		FileOutputStream fos = null;
		float filesize;
		float download_size;
		try {
			String savepath = getSavePath();
			if (savepath == null || savepath.length() == 0) {
				savepath = "/data";
			}
			// download_path starts empty, so the first call gives the storage root plus a trailing
			// slash, and the APK is written directly there.
			download_path = savepath + "/" + download_path;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The content length is the denominator of the percent computed in the loop.
			filesize = conn.getContentLength();
			Log.i("Application", "文件大小：" + url + ">>>>>>>>>>>" + filesize);
			InputStream is = conn.getInputStream();
			if (is != null) {
				File cacheDir = new File(download_path);
				if (!cacheDir.exists())// 建立缓存目录
					cacheDir.mkdir();
				File as = new File(download_path, apkName);
				fos = new FileOutputStream(as);
				byte[] buf = new byte[1024];
				download_size = 0;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					download_size += len;
					// Worked example: filesize 2048000 and 1024 bytes read gives ceil(0.05) = 1.
					// That is greater than 0, so loading_process becomes 1 and code 1 is sent. The
					// message count is bounded by the number of whole-percent steps.
					if (Math.ceil(100 * download_size / filesize) > loading_process) {
						loading_process = (int) (Math.ceil(100 * download_size / filesize));
						handler.sendEmptyMessage(1);
					}
					// 下载完成退出循环
					if (as.length() == filesize) {
						break;
					}

				}
			}
			handler.sendEmptyMessage(2);
			fos.flush();
			if (fos != null) {
				fos.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog, so
	 * handleMessage can touch the views safely.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only values below 100 are drawn here; the full bar is drawn by code 2.
				if (loading_process < 100) {
					progress_bar1.setProgress(loading_process);
					tv_progress.setText(loading_process + "%");
				}
				break;
			case 2:
				// The installer is launched only when the reported percent has reached 100.
				if (loading_process >= 100) {
					progress_bar1.setProgress(100);
					tv_progress.setText("100%");
					tv_toptitle.setText("下载完成");
					installApk();
				}
				break;
			case 3:
				// A failed download says so, and back closes the dialog.
				tv_toptitle.setText("下载失败");
				setCancelable(true);
				break;
			}
		}
	};

	/**
	 * 安装软件
	 */
	private void installApk() {
		File apkfile = new File(download_path, apkName);
		Log.i("Application", apkfile.toString());
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri apkUri = FileProvider.getUriForFile(mContext, "com.dalletec.app.fileProvider", apkfile);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		}
		mContext.startActivity(i);
		// The app's process ends right after the installer activity is started.
		System.exit(0);

	}
}
