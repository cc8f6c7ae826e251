/*
 * Builds file-system paths for the app's data. The constants sit under a fixed folder in shared
 * external storage and are computed once, when the class loads. The methods build paths under the
 * given Context's app-specific external Downloads or external cache directory. Some directory
 * paths end in a separator and some do not, and each file getter joins its name accordingly, so
 * new paths must follow the same convention.
 */
package com.priderio.common;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {

	/**
	 * ROOT_DIR ends with a separator so child names append directly; ROOT_DIR_PLAIN names the same
	 * folder without one.
	 */
	public final static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1MORE MUSIC/";
	public final static String ROOT_DIR_PLAIN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1MORE MUSIC";
	
	public final static String RUN_MUSIC_DIR = ROOT_DIR + "runmusic";
	public final static String LYRIC_DIR = ROOT_DIR + "lyric";
	public final static String IMAGE_DIR = ROOT_DIR + "image";
	public final static String COURSE_DIR = ROOT_DIR + "course";
	
	public final static String COURSE_VOICE_DIR = ROOT_DIR + "course/voice";
	public final static String COURSE_MUSIC_DIR = ROOT_DIR + "course/music";
	public final static String COURSE_ANIMATION_DIR = ROOT_DIR + "course/animation";
	public final static String COURSE_MAP_DIR = ROOT_DIR + "course/map";
	public final static String AGREEMENT_DIR = ROOT_DIR + "agreement";
	/**
	 * Kept with a trailing separator; Logger2 passes it as the parent directory of its crash
	 * files.
	 */
	public final static String LOG_DIR = ROOT_DIR + "log/";
	public final static String CACHE_PATH = ROOT_DIR + "cache";
	public final static String TEMP_PATH = ROOT_DIR + "temp";

	public final static String getDownloadDir(Context context) {
		// getExternalFilesDir creates the directory when needed and returns null when external
		// storage is unavailable; concatenation then turns that null into the text "null".
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
	}

    /**
     * Lies under the external cache directory, which the system may clear when space runs low, so
     * files here can disappear.
     */
    public final static String getCacheMusicDir(Context context) {
        return context.getExternalCacheDir() + "/1MORE MUSIC/";
    }

	public static final String getAdsImagePath(Context context, final String substring) {
		// getDownloadDir already ends with a separator, so the result contains a doubled one,
		// which File treats as a single separator.
		return getDownloadDir(context) + "/ads_img/" + substring;
	}

	/**
	 * Returns the same path as getDownloadDir.
	 */
	public static final String getDownloadRoot(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
	}

	public static final String getMusicDir(Context context) {
        return getCacheMusicDir(context) + "music";
	}
    public static final String getSelfMusicDir(Context context) {
        return getCacheMusicDir(context) + "selfMusic";
    }

	public static final String getSoundDir(Context context) {
		return getDownloadDir(context) + "Sound/";
	}

	public static final String getUpgradeDir(Context context) {
		return getDownloadDir(context) + "upgrade";
	}

	public static final String getEss3001tUpgradeDir(Context context) {
		return getDownloadDir(context) + "ess3001t_upgrade/";
	}

	public static final String getBeansDir(Context context) {
		return getDownloadDir(context) + "beans/";
	}

	public static final String getSleepSongsDir(Context context) {
		return getDownloadDir(context) + "sleep/songs/";
	}

	public static final String getStorageDir(Context context) {
		return getDownloadDir(context) + "storage";
	}

	/**
	 * getUpgradeDir has no trailing separator, so one is added before the file name here.
	 */
	public static final String getUpgradeBinPath(Context context) {
		return getUpgradeDir(context) + "/upgrade.bin";
	}

	public static final String getUpgradeOtaPath(Context context) {
		return getUpgradeDir(context) + "/upgrade.ota";
	}

	public static final String getEs303Dir(Context context) {
		return getDownloadDir(context) + "ES303/";
	}

	/**
	 * getEs303Dir ends with a separator, so the name appends directly; the EF906 and EO007 getters
	 * follow the same pattern.
	 */
	public static final String getEs303BinPath(Context context) {
		return getEs303Dir(context) + "ES303.bin";
	}

	public static final String getEf906Dir(Context context) {
		return getDownloadDir(context) + "EF906/";
	}

	public static final String getEf906BinPath(Context context) {
		return getEf906Dir(context) + "EF906.bin";
	}

	public static final String getEo007Dir(Context context) {
		return getDownloadDir(context) + "EO007/";
	}

	public static final String getEo007BinPath(Context context) {
		return getEo007Dir(context) + "EO007.bin";
	}

	public static final String getEss3001tZipPath(Context context) {
		return getEss3001tUpgradeDir(context) + "ESS3001T.zip";
	}

	public static final String getBeansZipPath(Context context) {
		return getBeansDir(context) + "beans.zip";
	}

	public static final String getCachePath(Context context) {
		return getCacheMusicDir(context) + "cache";
	}

	public static final String getImagePath(Context context) {
		return getDownloadDir(context) + "image";
	}

	public static final String getDownloadTempPath(Context context) {
		return getDownloadDir(context) + "temp";
	}

	public static final String getLogPath(Context context) {
		return getDownloadDir(context) + "log";
	}
}
