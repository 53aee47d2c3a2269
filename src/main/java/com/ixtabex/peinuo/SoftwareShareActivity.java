/*
 * Share screen with several targets. Four buttons go through ShareSDK via shareToPlatform with a
 * platform name; SMS and email hand the share_content string to system intents. onCreate
 * initialises the SDK and starts SharePicturePrepareThread, while prepareSharePicture writes a
 * JPEG of the app icon into the SDK cache and records its path in the static shareImagePath that
 * shareToPlatform reads. SDK results arrive through onComplete, onError or onCancel and become UI
 * messages that handleMessage turns into a short-lived notification.
 */
package com.ixtabex.peinuo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import share.ShareParams;

public class SoftwareShareActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	private ImageView backButton;
	private LinearLayout sinaButton,tencentButton,smsButton,emailButton,weixinButton,weixinMomentsButton;
	/**
	 * Static, so it outlives this activity instance. It is unset until prepareSharePicture runs
	 * and is null if writing the picture failed.
	 */
	private static String shareImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_softwareshare);
		backButton = (ImageView) findViewById(R.id.iv_softwareshare_back);
		sinaButton = (LinearLayout)findViewById(R.id.xinlang);
		tencentButton = (LinearLayout)findViewById(R.id.lin_softwareshare_tengxunweibo);
		smsButton = (LinearLayout)findViewById(R.id.lin_softwareshare_tuanxin);
		emailButton = (LinearLayout)findViewById(R.id.lin_softwareshare_youjian);
		weixinButton = (LinearLayout)findViewById(R.id.lin_softwareshare_weixin);
		weixinMomentsButton = (LinearLayout)findViewById(R.id.lin_softwareshare_weixinpengyouquan);
		
		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		weixinMomentsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The SDK is initialised here and stopped in onDestroy, which brackets every share call
		// made from this screen.
		ShareSDK.initSDK(this);
		new SharePicturePrepareThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_softwareshare_back://返回按钮
			finish();
			break;
		case R.id.xinlang://分享到新浪
			shareToPlatform(true, "SinaWeibo");
			break;
		case R.id.lin_softwareshare_tengxunweibo://分享到腾讯微博
			shareToPlatform(true, "TencentWeibo");
			break;
		case R.id.lin_softwareshare_tuanxin://分享到短信
			playMedia();
			break;
		case R.id.lin_softwareshare_youjian:/**分享到邮件*/
			sendByEmail(getBaseContext().getString(R.string.share_content));
			break;
		case R.id.lin_softwareshare_weixin://分享到微信
			shareToPlatform(true, "Wechat");
			break;
		case R.id.lin_softwareshare_weixinpengyouquan://分享到微信朋友圈
			shareToPlatform(true, "WechatMoments");
			break;
		default:
			break;
		}
	}
	//短信分享
	private void playMedia() {
		// playMedia here starts the SMS composer for result with request code 1002, passing
		// share_content as the sms_body extra.
		Uri smsUri = Uri.parse("smsto:");  
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
		sendIntent.putExtra("sms_body", getBaseContext().getString(R.string.share_content)); 
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(sendIntent, 1002);
	}

	    /**
	     * Cancels and then reposts a notification under one fixed id, so this method shows at most
	     * one status notification at a time. When cancelTime is positive, a what=3 message
	     * carrying the manager and the id is posted after that many milliseconds so handleMessage
	     * can cancel it. Any exception is printed and swallowed.
	     */
	    @SuppressWarnings("deprecation")
		private void showNotification(long cancelTime, String text) {
	    	try {
	    		Context app = getApplicationContext();
	    		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	    		final int id = 165191050;
	    		nm.cancel(id);

	    		long when = System.currentTimeMillis();
	    		Notification notification = new Notification(R.drawable.ic_launcher, text, when);
	    		PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
	    		notification.setLatestEventInfo(app, "sharesdk test", text, pi);
	    		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
	    		notification.flags = Notification.FLAG_AUTO_CANCEL;
	    		nm.notify(id, notification);

	    		if(cancelTime > 0) {
	    			Message msg = new Message();
	    			msg.what = 3;
	    			msg.obj = nm;
	    			msg.arg1 = id;
	    			UIHandler.sendMessageDelayed(msg, cancelTime, this);
	    		}
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    /**
	     * Builds the share parameters from string resources and fixed URLs. silent is passed to
	     * setUseImage, and a null platform leaves the platform unset. Every caller in this class
	     * passes true and a non-null name.
	     */
	    private void shareToPlatform(boolean silent, String platform) {
		ShareParams sp = new ShareParams();
		sp.setIcon(R.drawable.ic_icon, getBaseContext().getString(R.string.app_name));
		sp.setPhone("12345678901");
		sp.setText(getBaseContext().getString(R.string.share_content));
		sp.setUrl("http://www.share-site.example/app");
		sp.setComment(getBaseContext().getString(R.string.share_content));
		// Passes null when the picture could not be written or has not been prepared yet.
		sp.setImagePath(shareImagePath);
		sp.setTitleUrl("http://www.share-site.example/app");
		sp.setTitle(getBaseContext().getString(R.string.share));
		sp.setSiteName(getBaseContext().getString(R.string.app_name));
		sp.setSiteUrl("http://www.share-site.example/app");
		sp.setUseImage(silent);
		if(platform != null) {//指定平台
			sp.setPlatform(platform);
		}
		sp.prepare();
		sp.share();
		sp.setCallback(this);
	}
	
	@Override
	public void handleMessage2(Message msg) {
		
	}

	//邮件分享
	private void sendByEmail(String emailBody){
		// ACTION_SEND is wrapped in a chooser so the user picks the mail app. The result returns
		// under request code 1001.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Lumen软件分享");//主题
		intent.putExtra(Intent.EXTRA_TEXT, emailBody);//正文
		startActivityForResult(Intent.createChooser(intent, "请选择邮件发送软件"), 1001);
		
	}
	/**
	 * Writes the icon only once: an existing file is kept as is, so a changed icon resource is not
	 * written again. Any Throwable sets shareImagePath to null, which shareToPlatform then passes
	 * on.
	 */
	final void prepareSharePicture() {
		try {
			String path = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			shareImagePath = path + "pic.jpg";
			File file = new File(shareImagePath);
			if(!file.exists()) {
				file.createNewFile();
				Bitmap ss = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon);
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 is the highest JPEG quality setting.
				ss.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			shareImagePath = null;
		}
	}
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	/**
	 * All three SDK callbacks post a what=2 message to the UI thread. arg1 holds the outcome (1
	 * complete, 2 error, 3 cancel), arg2 the SDK's action code and obj the platform.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
		
	}
	/**
	 * Dispatches on what. 1 toasts obj as text; 2 maps the arg1 outcome to a notification removed
	 * after 2000 ms; 3 cancels the notification whose id is in arg1. Returning false reports the
	 * message as not handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		//分享前提示
		case 1:
		{
			Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
		break;
		//显示分享完成过程提示
		case 2:
		{
			// 成功、失败或取消的通知
			switch (msg.arg1) {
			  case 1: {
			    // 成功
			    showNotification(2000, "分享完成");
			  }
			  break;
			  case 2: {
			    // 失败
			    showNotification(2000, "分享失败");
			  }
			  break;
			  case 3: {
			    // 取消
			    showNotification(2000, "取消分享");
			  }
			  break;
			}
		}
		break;
		//移除分享完成过程提示
		case 3:
		{
			// obj carries the manager posted by showNotification. The null check skips messages
			// that carry none.
			NotificationManager nm = (NotificationManager) msg.obj;
			if(nm != null) {
				nm.cancel(msg.arg1);
			}
		}
		break;
		}
		return false;
	}
}
