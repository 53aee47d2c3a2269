/*
 * Shows the profile album with the same cells and behaviour as MyPhotoAdapter, adding nothing of
 * its own.
 */
package com.dalletec.app.adapter;

import android.content.Context;

import com.dalletec.app.model.PhotoModel;

import java.util.List;

/**
 * 个人资料中的相册：照片缩略图，同我的相册
 */
public class PersonalInfoXiangCeAdapter extends MyPhotoAdapter {

	public PersonalInfoXiangCeAdapter(Context context, List<PhotoModel> list) {
		super(context, list);
	}
}
