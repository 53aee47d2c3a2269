/*
 * Each time a connectivity broadcast arrives, stores the current connection type on the
 * application object: 21 when mobile data is connected, else 22 for Wi-Fi, else 0.
 */
package com.ixtabex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtabex.util.MyApplication;

public class NetstateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = systemService.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = systemService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Mobile is tested first, so when both networks report connected the stored value is 21.
		if (gprs != null && gprs.isConnected()) {
			((MyApplication) context.getApplicationContext()).networkState = 21;
		} else if (wifi != null && wifi.isConnected()) {
			((MyApplication) context.getApplicationContext()).networkState = 22;
		}else {
			((MyApplication) context.getApplicationContext()).networkState = 0;
		}
	}
	
}
