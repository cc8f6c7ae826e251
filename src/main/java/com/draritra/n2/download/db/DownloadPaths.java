package com.draritra.n2.download.db;

import android.content.Context;

import com.priderio.common.AppUtils;
import com.priderio.common.StoragePaths;

/**
 * Where downloads go: partial files "(key)name" in the download temp directory, finished files in
 * the download directory unless a task names its own path.
 */
public class DownloadPaths {

    public static String getBaseDir(Context context) {
        return StoragePaths.getDownloadTempPath(context);
    }

    public static String getDownloadDir(Context context) {
        return StoragePaths.getDownloadDir(context);
    }

    public static String buildFileKey(String key) {
        return AppUtils.md5(key);
    }
}
