package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's working directory on external storage (image cache root and the upgrade file).
 * init must run before getDefaultFilePath.
 */
public class XMFileUtil {

    private static final String TAG = "XMFileUtil";
    private static String sRootPath;
    private static boolean sIsDebug;

    /**
     * Uses the app's external files directory, because the package installer opens the upgrade
     * APK from there by a file:// Uri. Falls back to internal storage when no external storage
     * is mounted.
     */
    public static void init(Context context, boolean isDebug) {
        sIsDebug = isDebug;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        sRootPath = dir.getAbsolutePath() + File.separator;
        if (sIsDebug) {
            LogUtil.d(TAG, "root path:" + sRootPath);
        }
    }

    /**
     * The working directory followed by fileName; with "" the directory itself (ending in "/").
     */
    public static String getDefaultFilePath(String fileName) {
        return sRootPath + fileName;
    }

    /**
     * Deletes the file if it exists.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Turns a score out of 10 ("8.2") into stars out of 5 (4.1). Empty or unreadable text gives 0.
     */
    public static float getMark(String score) {
        if (TextUtils.isEmpty(score)) {
            return 0;
        }
        try {
            return Float.parseFloat(score.trim()) / 2;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
