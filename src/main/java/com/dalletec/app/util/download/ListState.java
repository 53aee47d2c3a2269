/*
 * Process-wide maps keyed by download url; state holds the Downloader codes 0 init, 1 downloading,
 * 2 pause.
 */
package com.dalletec.app.util.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 各下载地址的状态、文件大小、已完成大小
 */
public class ListState {
	public static Map<String, Integer> state = new HashMap<String, Integer>();
	public static Map<String, Integer> fileSizes = new HashMap<String, Integer>();
	public static Map<String, Integer> completeSizes = new HashMap<String, Integer>();
}
