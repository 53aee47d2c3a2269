/*
 * Keeps a location client alive for the service's lifetime. onCreate builds it on the application
 * context, registers a LocationListenerImpl bound to this service, applies options from the fields
 * below, and makes further calls on the client. onDestroy makes one final call on it. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.ixtabex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.d;
import com.baidu.location.q;

public class StatisticService extends Service{
	private LocationClient locationClient = null;
	private d locationListener = new LocationListenerImpl(this);
	private q locationMode = q.Battery_Saving;
	private int scanInterval = 5000000;
	double longitude;
	double latitude;
	String address;
	String city;
	String district;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		locationClient = new LocationClient(getApplicationContext());
		locationClient.b(locationListener);
		// Options are applied after the listener is registered and before the client calls that
		// follow.
		configureLocation();
		
		locationClient.d();
		if (locationClient != null && locationClient.c()) {
			locationClient.b();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.e();
	}
	
	/**
	 * 配置定位相关参数
	 */
	private void configureLocation(){
		LocationClientOption option = new LocationClientOption();      
		option.a(locationMode); 
		option.a("bd09ll");                    
		option.a(scanInterval);          
		option.a(true); 
		locationClient.a(option);
	}
	
}
