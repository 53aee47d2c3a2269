/*
 * A static table, filled once when the class loads, maps upper-case extensions to integer type
 * codes, and getFileType upper-cases the text after a path's last dot to look it up. Audio, video
 * and image codes sit in separate bands, 1 to 6, 21 to 28 and 31 to 35, which lets isVideoFileType
 * test a range instead of listing types.
 */
package com.webank.walletsdk.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media type of a file, looked up by the extension of its path.
 */
public class MediaFile {

    // Audio
    private static final int FILE_TYPE_MP3 = 1;
    private static final int FILE_TYPE_M4A = 2;
    private static final int FILE_TYPE_WAV = 3;
    private static final int FILE_TYPE_AMR = 4;
    private static final int FILE_TYPE_AAC = 5;
    private static final int FILE_TYPE_OGG = 6;

    // Video
    private static final int FILE_TYPE_MP4 = 21;
    private static final int FILE_TYPE_M4V = 22;
    private static final int FILE_TYPE_3GPP = 23;
    private static final int FILE_TYPE_3GPP2 = 24;
    private static final int FILE_TYPE_WMV = 25;
    private static final int FILE_TYPE_MKV = 26;
    private static final int FILE_TYPE_AVI = 27;
    private static final int FILE_TYPE_MOV = 28;
    /**
     * A new video type must be numbered between these bounds, or the bounds moved, for
     * isVideoFileType to accept it.
     */
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_MOV;

    // Image
    private static final int FILE_TYPE_JPEG = 31;
    private static final int FILE_TYPE_GIF = 32;
    private static final int FILE_TYPE_PNG = 33;
    private static final int FILE_TYPE_BMP = 34;
    private static final int FILE_TYPE_WEBP = 35;

    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    private static final Map<String, MediaFileType> sFileTypeMap = new HashMap<>();

    private static void addFileType(String extension, int fileType) {
        // A new object is made per call, so 3GP and 3GPP map to distinct objects with equal
        // fileType; compare fileType, not references.
        sFileTypeMap.put(extension, new MediaFileType(fileType));
    }

    static {
        addFileType("MP3", FILE_TYPE_MP3);
        addFileType("M4A", FILE_TYPE_M4A);
        addFileType("WAV", FILE_TYPE_WAV);
        addFileType("AMR", FILE_TYPE_AMR);
        addFileType("AAC", FILE_TYPE_AAC);
        addFileType("OGG", FILE_TYPE_OGG);

        addFileType("MP4", FILE_TYPE_MP4);
        addFileType("M4V", FILE_TYPE_M4V);
        addFileType("3GP", FILE_TYPE_3GPP);
        addFileType("3GPP", FILE_TYPE_3GPP);
        addFileType("3G2", FILE_TYPE_3GPP2);
        addFileType("3GPP2", FILE_TYPE_3GPP2);
        addFileType("WMV", FILE_TYPE_WMV);
        addFileType("MKV", FILE_TYPE_MKV);
        addFileType("AVI", FILE_TYPE_AVI);
        addFileType("MOV", FILE_TYPE_MOV);

        addFileType("JPG", FILE_TYPE_JPEG);
        addFileType("JPEG", FILE_TYPE_JPEG);
        addFileType("GIF", FILE_TYPE_GIF);
        addFileType("PNG", FILE_TYPE_PNG);
        addFileType("BMP", FILE_TYPE_BMP);
        addFileType("WEBP", FILE_TYPE_WEBP);
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    /**
     * The extension is matched case-insensitively; null for a null path, a path without an
     * extension, or an unknown one.
     */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        int lastDot = path.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }
        // Examples: "clip.Mp4" gives MP4, code 21, a video; "dir.v2/file" gives "V2/FILE" and
        // null. Locale.ROOT keeps the upper-casing the same under every device locale.
        return sFileTypeMap.get(path.substring(lastDot + 1).toUpperCase(Locale.ROOT));
    }
}
