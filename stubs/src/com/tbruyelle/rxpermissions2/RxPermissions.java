// Stand-in for RxPermissions 0.9.x: answers whether every permission asked is granted, from the platform's
// permission state; it shows no request dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	public Observable<Boolean> request(String... permissions) {
		return Observable.fromCallable(() -> {
			// Asking none gives true; RxPermissions throws.
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		});
	}
}
