/*
 * Initializes the third-party SDKs when the process starts and relays command messages from the
 * chat service to whichever live screen registered itself. Each liveStatus value goes to the
 * ILiveStatus callback as it is read. Barrage texts are collected per batch and handed to the
 * ITouChuan callback together. Each callback slot holds one listener, which its setter replaces.
 */
package com.dalletec.app;

import android.app.Application;

import com.dalletec.app.activity.NELivePlayerActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用：第三方SDK初始化，并把直播间透传消息（弹幕、直播状态）转给直播页面
 */
public class DalletecApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static DalletecApplication instance;

	private NELivePlayerActivity.ITouChuan touChuan;
	private NELivePlayerActivity.ILiveStatus liveStatus;

	public static DalletecApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", null, 0, null);
		JPushInterface.init(this);
		EMClient.getInstance().init(this, new EMOptions());
		EMClient.getInstance().chatManager().addMessageListener(new TouChuanListener());
	}

	public void setTouChuan(NELivePlayerActivity.ITouChuan touChuan) {
		this.touChuan = touChuan;
	}

	public void setLiveStatus(NELivePlayerActivity.ILiveStatus liveStatus) {
		this.liveStatus = liveStatus;
	}

	/**
	 * 透传消息：扩展字段barrage为一条弹幕，liveStatus为直播状态
	 */
	private class TouChuanListener implements EMMessageListener {

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			List<String> list = new ArrayList<String>();
			for (EMMessage message : messages) {
				// A message carrying liveStatus is treated only as a status, even if it also has a
				// barrage attribute. For [barrage A, status S, barrage B], the status callback
				// gets S during the loop and the barrage callback gets [A, B] afterwards.
				String status = message.getStringAttribute("liveStatus", null);
				if (status != null) {
					if (liveStatus != null)
						liveStatus.liveStatuReceived(status);
				} else {
					String barrage = message.getStringAttribute("barrage", null);
					if (barrage != null)
						list.add(barrage);
				}
			}
			if (list.size() > 0 && touChuan != null)
				touChuan.touChuanReceived(list);
		}

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
		}
	}
}
