/*
 * Holds one download's file name, address, downloaded and total sizes and state, plus course
 * details and a selection flag, and can be flattened into an Android Parcel. Only the name,
 * address, the two sizes and the state go into the parcel; the course details and the flag stay in
 * memory.
 */
package com.dalletec.app.util.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one download; state starts at 2 until set.
 */
public class FileState implements Parcelable {
	/**
	 * Android finds this field by name to rebuild FileState objects from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FileStateCreator();
	String fileName;
	String url;
	int state = 2;
	int completeSize;
	int fileSize;
	private String videoId;
	private String courseId;
	private String imgUrl;
	private String courseTitle;
	/**
	 * Kept only in memory, so a parcelled copy does not carry the selection.
	 */
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public FileState() {

	}

	/**
	 * Leaves videoId, courseId and courseTitle null and state at its default.
	 */
	public FileState(String fileName, String url, int completeSize,
			int fileSize, String imgUrl) {
		this.fileName = fileName;
		this.url = url;
		this.completeSize = completeSize;
		this.fileSize = fileSize;
		this.imgUrl = imgUrl;
		isSelected = false;
	}

	/**
	 * Leaves completeSize at 0, so a new download reports no progress.
	 */
	public FileState(String fileName, String url, int fileSize, String videoId,
			String courseId, String imgUrl, String courseTitle) {
		this.fileName = fileName;
		this.url = url;
		this.fileSize = fileSize;
		this.videoId = videoId;
		this.courseId = courseId;
		this.imgUrl = imgUrl;
		this.courseTitle = courseTitle;
		isSelected = false;
	}

	public String getFileName() {
		return fileName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public int getState() {
		return state;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getVideoId() {

		return videoId;
	}

	public String getCourseId() {

		return courseId;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getCourseTitle() {
		return courseTitle;
	}


	@Override
	public int describeContents() {
		// Returns 0 because no fields hold file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Parcel values carry no names, so the reader must take these five values in exactly this
		// order.
		dest.writeString(fileName);
		dest.writeString(url);
		dest.writeInt(completeSize);
		dest.writeInt(fileSize);
		dest.writeInt(state);
	}

	@Override
	public String toString() {
		// Lists every field, including those the parcel leaves out.
		return "FileState [fileName=" + fileName + ", url=" + url + ", state="
				+ state + ", completeSize=" + completeSize + ", fileSize="
				+ fileSize + ", videoId=" + videoId + ", courseId=" + courseId
				+ ", imgUrl=" + imgUrl + ", courseTitle=" + courseTitle
				+ ", isSelected=" + isSelected + "]";
	}
	
	

}
