/*
 * Rebuilds FileState objects from a Parcel for the Parcelable machinery.
 */
package com.dalletec.app.util.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FileState 的 Parcelable.Creator，按 writeToParcel 的顺序读取
 */
class FileStateCreator implements Parcelable.Creator<FileState> {

	@Override
	public FileState createFromParcel(Parcel source) {
		String fileName = source.readString();
		String url = source.readString();
		int completeSize = source.readInt();
		int fileSize = source.readInt();
		// Four values read so far go into the constructor with null as its fifth argument; the
		// next int read is applied through setState.
		FileState fileState = new FileState(fileName, url, completeSize, fileSize, null);
		fileState.setState(source.readInt());
		return fileState;
	}

	@Override
	public FileState[] newArray(int size) {
		return new FileState[size];
	}
}
