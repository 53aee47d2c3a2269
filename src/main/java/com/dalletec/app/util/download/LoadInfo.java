/*
 * Holds a download's total size and completed byte count, set once at construction and read
 * through getters.
 */
package com.dalletec.app.util.download;

/**
 * 下载文件的大小及已完成大小
 */
public class LoadInfo {
	private int fileSize;
	private int complete;

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}
}
