/*
 * Asks the server for the latest version code and download address and compares it with the
 * installed versionCode. checkUpdate and checkUpdateMore each run the blocking request on a new
 * thread, then post a runnable to a Handler tied to the constructing thread. That thread does the
 * comparison and shows the dialogs. When the server version is higher, the confirm button starts
 * UpdateService, which reads the static downUrl filled in here. Only checkUpdateMore also reports
 * when the app is already current.
 */
package com.dalletec.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.network.BaseNetwork;
import com.dalletec.app.widget.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	private Context context;
	
	// 服务器的版本
	private int serviceVersion;
	// 本地的版本
	private int localVersion;
	/**
	 * Static so UpdateService can read it without a reference to this object; set only when the
	 * server answers with result "ok".
	 */
	public static String downUrl;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * UpdateManager must be created on a thread with a Looper, normally the main one.
	 */
	private Handler handler = new Handler(){};

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		new LoadThrea().start();
	}
	public void checkUpdateMore() {
		new LoadThrea1().start();
	}
	/**
	 * 检查是否需要更新
	 */
	private boolean ifUpdate() {
		// If the request failed, serviceVersion stays 0 and any installed versionCode of 0 or more
		// gives false. Example: local 5 and server 12 gives true.
		return localVersion < serviceVersion;
	}
	/**
	 * 得到本地的版本号
	 */
	private void getLocalVersion() {
		try {
			// 得到程序包信息
			PackageInfo pi = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// On lookup failure localVersion keeps its previous value, initially 0.
			localVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	public String getDownUrl(){
		return downUrl;
	}
	/**
	 * 得到服务器版本
	 */
	private void getServiceVersion() {
		JSONObject params = new JSONObject();
		try {
			params.put("action", "updateversion");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Blocking network call, run on a LoadThrea or LoadThrea1 worker thread; a null answer
		// leaves downUrl and serviceVersion unchanged.
		String anwser = BaseNetwork.myURLConnection("http://api-server.example/api.php?op=setting", params.toString());
		if(anwser != null){
			try {
				JSONObject info = new JSONObject(anwser);
				JSONObject object = info.getJSONObject("action");
				// Expects {"action":{"result":"ok","version_address":...,"version":n}}. getString
				// and getInt throw when a key is missing, so downUrl may be updated even when the
				// version is not.
				if("ok".equals(object.optString("result"))){
					downUrl = object.getString("version_address");
					serviceVersion = object.getInt("version");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches off the calling thread, then hands the comparison to the handler so the dialog is
	 * built on the handler's thread.
	 */
	private class LoadThrea extends Thread {
		@Override
		public void run() {
			super.run();
			getServiceVersion();
			handler.post(updateRunnable);
		}
	}
	
	private class LoadThrea1 extends Thread {
		@Override
		public void run() {
			super.run();
			getServiceVersion();
			handler.post(updateOrLatestRunnable);
		}
	}

	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			getLocalVersion();
			if (ifUpdate()) {
				showUpdateDialog();
			}
		}
	};
	/**
	 * Same as updateRunnable, but also shows the up-to-date dialog when no newer version exists.
	 */
	private Runnable updateOrLatestRunnable = new Runnable() {
		@Override
		public void run() {
			getLocalVersion();
			if (ifUpdate()) {
				showUpdateDialog();
			}else{
				showDialog();
			}
		}
	};

	//提示更新
	private void showUpdateDialog() {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("应用版本");
		TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("发现新版本，是否更新？");
		
		// Dismisses first, then starts UpdateService, which downloads from the static downUrl.
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
				Intent intent = new Intent(context,UpdateService.class);
				context.startService(intent);
			}
		});
		md.show();
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
	}
	
	/**
	 * Informational only: both buttons just dismiss.
	 */
	private void showDialog() {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("应用版本");
		TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("已经是最新版本~");
		
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
	}
}
