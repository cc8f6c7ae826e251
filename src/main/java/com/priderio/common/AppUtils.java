/*
 * Static helpers for an Android app that share no state between calls. They cover hashing strings
 * to lowercase hex through HexUtils, reading the package's version name and code, building intents
 * for a store listing or a fixed web page, creating external storage directories, and tidying MAC
 * addresses and server URLs. Most failures are swallowed and returned as "", 0 or null, so callers
 * test the result instead of catching. The five storage-path methods follow one pattern: they
 * return null when external storage is not mounted or the directory cannot be created, and
 * otherwise return its absolute path, creating it on the first call.
 */
package com.priderio.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

/**
 * 应用相关工具
 *
 */
public class AppUtils {

    /**
     * Calculate the MD5 checksum of a given string, as a hex string.
     *
     * @param s string to hash
     * @return a 32-character hex MD5 if able to calculate, "" otherwise
     */
    public static String md5(final String s) {
        // A null input skips hashing and falls through to the empty string, the same result as a
        // missing algorithm.
        if (s != null) {
            try {
                // Create MD5 Hash
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(s.getBytes());
                return HexUtils.bytesToHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                // must never happen
                e.printStackTrace();
            }
        }

        return "";
    }


    public static String getVersionName(Context ctx) {
        try {
            // Any exception here, not only a missing package, is swallowed and gives the empty
            // string, whereas getVersionCode below catches only NameNotFoundException.
            PackageInfo pkg = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            return pkg.versionName;
        } catch (Exception e) {
        }

        return "";
    }


    public static String urlDecode(String string) {
        try {
            // On the unsupported-encoding path the input comes back undecoded; a malformed percent
            // escape instead throws IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }


    public static byte[] md5Bytes(byte[] bs) {
        MessageDigest md;

        try {
            // Unlike md5, a missing algorithm here becomes an unchecked exception rather than an
            // empty result.
            md = MessageDigest.getInstance("MD5");
            md.reset();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 not supported", e);
        }

        md.update(bs);
        return md.digest();
    }


    /**
     * Gives the same digest as md5, built through md5Bytes and bytesToHexRange, and both paths
     * produce 32 lowercase hex characters; a null input throws here instead of returning the empty
     * string.
     */
    public static String md5Hex(String in) {
        byte[] bs = md5Bytes(in.getBytes());
        return HexUtils.bytesToHexRange(bs, 0, bs.length);
    }


    /**
     * Each position is an independent digit from 0 to 9, so leading zeros are possible and the
     * result has exactly len characters; a len of zero or less gives the empty string.
     */
    public static String randomDigits(int len) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            sb.append(String.valueOf(random.nextInt(10)));
        }
        return sb.toString();
    }




    public static String getPrimaryStoragePath(Context context) {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        // When storage is not mounted nothing is created and the initial null is returned.
        if (sdCardExist) {
            String BASE_PATH = StoragePaths.getMusicDir(context);
            File sdFile = new File(BASE_PATH);
            // mkdirs also creates missing parents; if it fails, null is returned rather than a
            // path that does not exist.
            if (!sdFile.exists()) {    //目录不存在，创建该文件夹
                boolean createSuccess = sdFile.mkdirs();
                if (!createSuccess) {
                    return null;
                }
            }
            sdDir = sdFile.getAbsolutePath();
        }
        return sdDir;
    }

    /**
     * Same steps as getPrimaryStoragePath, with the directory taken from
     * StoragePaths.getSelfMusicDir.
     */
    public static String getSecondaryStoragePath(Context context) {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            String BASE_PATH = StoragePaths.getSelfMusicDir(context);
            File sdFile = new File(BASE_PATH);
            if (!sdFile.exists()) {    //目录不存在，创建该文件夹
                boolean createSuccess = sdFile.mkdirs();
                if (!createSuccess) {
                    return null;
                }
            }
            sdDir = sdFile.getAbsolutePath();
        }
        return sdDir;
    }

    /**
     * Same steps as the context-based variants, but with a fixed directory constant, so no Context
     * is needed; the two methods below repeat this for other constants.
     */
    public static String getFirstStoragePath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
        	String BASE_PATH = StoragePaths.RUN_MUSIC_DIR;
            File sdFile = new File(BASE_PATH);
            if (!sdFile.exists()) {    //目录不存在，创建该文件夹
                boolean createSuccess = sdFile.mkdirs();
                if (!createSuccess) {
                    return null;
                }
            }
            sdDir = sdFile.getAbsolutePath();
        }
        return sdDir;
    }
    
    public static String getSecondStoragePath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
        	String BASE_PATH = StoragePaths.IMAGE_DIR;
            File sdFile = new File(BASE_PATH);
            if (!sdFile.exists()) {    //目录不存在，创建该文件夹
                boolean createSuccess = sdFile.mkdirs();
                if (!createSuccess) {
                    return null;
                }
            }
            sdDir = sdFile.getAbsolutePath();
        }
        return sdDir;
    }
    
    public static String getThirdStoragePath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
        	String BASE_PATH = StoragePaths.LYRIC_DIR;
            File sdFile = new File(BASE_PATH);
            if (!sdFile.exists()) {    //目录不存在，创建该文件夹
                boolean createSuccess = sdFile.mkdirs();
                if (!createSuccess) {
                    return null;
                }
            }
            sdDir = sdFile.getAbsolutePath();
        }
        return sdDir;
    }
    
   /**
    * Unlike the methods above, returns the constant as is, without checking the storage state or
    * creating the directory.
    */
   public static String getBasePath() {
        return StoragePaths.COURSE_DIR;
    }


    /** What the app tells its server about itself: "android/<release>/<model>/<version name>". */
    public static String getClientInfo(Context ctx) {
        // If the version name lookup fails, the last segment is empty and the string ends with a
        // slash.
        return "android/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL + "/" + getVersionName(ctx);
    }

    public static int getVersionCode(Context ctx) {
        try {
            PackageInfo pkg = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // Only NameNotFoundException is caught, giving 0, so 0 also means the lookup failed.
            return pkg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static Intent buildMarketIntent(Context ctx) {
        // The market scheme needs a store app to handle it, and starting an intent with no handler
        // throws ActivityNotFoundException, so isNotResolvable can be checked first.
        Uri localUri = Uri.parse("market://details?id=" + ctx.getPackageName());
        Logger2.traceTagged("AppUtils", "localUri = " + localUri);
        return new Intent("android.intent.action.VIEW", localUri);
    }


    public static boolean isNotResolvable(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones an
        // implicit startActivity can pick from, so true means no such handler exists.
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list == null || list.size() <= 0) {

            return true;
        } else {

            return false;
        }
    }


    public static void openAppWebPage(Context ctx) {
        // The address is fixed and, unlike buildMarketIntent, does not use the context's package
        // name.
        final String urlStr = "http://app.mi.com/details?id=com.example.app&ref=search";
        final Uri localUri = Uri.parse(urlStr);
        final Intent intent = new Intent("android.intent.action.VIEW", localUri);
        Logger2.traceTagged("AppUtils", "uri = " + localUri.toString());
        // The chooser asks the user to pick a handler each time; its title is empty.
        ctx.startActivity(Intent.createChooser(intent, ""));
    }


    // Mac 地址只用后六位
    public static String getMacSuffix(String mac) {
        String result = null;
        // The length check runs before colons are removed: "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF" and gives "DDEEFF", while an input of six characters or fewer gives null
        // and a null mac throws.
        if (mac.length() > 6) {
            mac = mac.replace(":", "");
            result = mac.substring(mac.length() - 6);
        }
        return result;
    }

    public static int bucketOf(int bucketSize) {
        // Three buckets by threshold: up to 80 gives 0, 81 to 120 gives 1, and anything larger
        // gives 2, so 100 gives 1 and zero or negative sizes fall in bucket 0.
        if (bucketSize <= 80) {
            return 0;
        } else if (bucketSize <= 120) {
            return 1;
        }
        return 2;
    }


    public static String getCacheDirPath(Context context) {
        // Internal app cache; unlike the external variant below, the result is not checked for
        // null.
        return context.getCacheDir().getAbsolutePath();
    }

    /** Null when there is no external storage. */
    public static String getExternalCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** An address as the server sends it, with a scheme added when it has none. */
    public static String toFullUrl(String url) {
        if (url == null || url.isEmpty() || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /** A MAC address as the app keeps it: upper case, without colons. */
    public static String normalizeAddress(String address) {
        // toUpperCase uses the default locale; "aa:0f:1c" gives "AA0F1C".
        return address == null ? null : address.toUpperCase().replace(":", "");
    }
}
