/*
 * Holds the image compression settings as shared static state: UseNativeCompressPlugin overwrites
 * the fields from page requests, and the getters return whatever was last set, falling back to the
 * constants until then.
 */
package com.webank.walletsdk.plugin;

/**
 * 公共逻辑抽象配置
 *
 */
public class CommonConfig {
    /**
     * 压缩到512k
     */
    public static final int COMPRESS_SIZE = 512 * 1024;
    /**
     * 1024*1024*30   最大30M
     */
    public static final int MAX_FILE_SIZE = 1024 * 1024 * 30;
    /**
     * 800*1024   最小800k
     */
    public static final int MIN_FILE_SIZE = 800 * 1024;

    /**
     * Protected rather than private so same-package plugins can assign them directly.
     */
    protected static boolean useNativeCompress = true;
    protected static int maxCompressSize = COMPRESS_SIZE;//最大压缩后值
    protected static int max_file_size = MAX_FILE_SIZE;//最大30M
    protected static int min_file_size = MIN_FILE_SIZE;//最小800k

    public static boolean isUseNativeCompress() {
        return useNativeCompress;
    }

    public static int getMaxCompressSize() {
        return maxCompressSize;
    }

    public static int getMinFileSize() {
        return min_file_size;
    }

    public static int getMaxFileSize() {
        return max_file_size;
    }
}
