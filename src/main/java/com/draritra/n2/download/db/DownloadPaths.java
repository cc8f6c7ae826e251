package com.draritra.n2.download.db;

import android.content.Context;

import com.priderio.common.AppUtils;

import java.io.File;

/**
 * Where downloads go: partial files "(key)name" in the base directory, finished songs in the
 * download directory.
 */
public class DownloadPaths {

    public static String getBaseDir(Context context) {
        return new File(context.getCacheDir(), "download").getPath();
    }

    public static String getDownloadDir(Context context) {
        return new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "music").getPath();
    }

    public static String buildFileKey(String key) {
        return AppUtils.md5(key);
    }
}
