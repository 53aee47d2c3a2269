/*
 * Immutable record of one download thread's share of a file: its byte range, the bytes already
 * done, and the file and course fields stored with it in download_info.
 */
package com.dalletec.app.util.download;

/**
 * 一个下载线程的信息
 */
public class DownloadInfo {
	private int threadId;
	private int startPos;
	/**
	 * Inclusive, since it becomes the end of the HTTP Range header.
	 */
	private int endPos;
	/**
	 * Bytes written so far, counted from startPos, so a resume starts at startPos plus this value.
	 */
	private int compeleteSize;
	private String url;
	private String fileName;
	private String videoId;
	private String courseId;
	private String imgUrl;
	private String courseTitle;

	public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url,
			String fileName, String videoId, String courseId, String imgUrl, String courseTitle) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.fileName = fileName;
		this.videoId = videoId;
		this.courseId = courseId;
		this.imgUrl = imgUrl;
		this.courseTitle = courseTitle;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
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
}
