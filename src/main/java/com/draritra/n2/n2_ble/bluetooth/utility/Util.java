/*
 * Static helpers for an alarm and sleep app that talks to a Bluetooth device. Alarm settings are
 * kept in one lazily cached SharedPreferences file, and times are handled as minutes since
 * midnight. Repeat days are strings of Calendar day digits, from 1 for Sunday to 7 for Saturday,
 * which the week helpers build and test with isWeekOn. Other helpers format bytes as hex, compute
 * an XOR checksum over a packet, check files, storage and network state, and list system
 * ringtones.
 */
package com.draritra.n2.n2_ble.bluetooth.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具类
 */
public class Util {

    //sharedpreferences 键值
    public static final String PREFS_NAME = "ring_setting";                             //sp 文件名
    public static final String PREFS_KEY_FIRST_RING = "ring_first";                     //系统默认铃声
    public static final String PREFS_KEY_TIMES = "ring_setting_times";                  //贪睡次数
    public static final String PREFS_KEY_DELAYED = "ring_setting_delayed";              //贪睡间隔
    public static final String PREFS_KEY_SLEEP_DELAYED = "sleep_delayed";               //睡眠结论延迟
    public static final String PREFS_KEY_SLEEP_MUSIC = "sleep_music";                   // 助眠 音频id

    /**
     * Filled on first use from whichever Context is passed in, then reused for every later call,
     * so all preference helpers share one instance of the PREFS_NAME file.
     */
    private static SharedPreferences sharedPreferences;                                 //设置文件

    private static SharedPreferences getSharedPreferences(Context context){
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context){
        String versionName = "";
        try {
            // Any failure, such as the package not being found, is swallowed and the empty string
            // is returned.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取当前时间
     * @return 小时分钟
     */
    public static long getCurrTimeToHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Minutes since midnight: 14:35 gives 60 * 14 + 35 = 875.
        return 60 * calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE);
    }

    /**
     * 获取当前时间
     * @return 分钟数
     */
    public static long getCurrTimeToMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Same minutes-since-midnight value as getCurrTimeToHour, for example 875 at 14:35.
        return 60 * calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE);
    }

    /**
     * 闹钟下次入队时间
     * @param time  设置的闹钟时间
     * @param ring_days  设置天
     * @return  入队时间
     */
    public static long getAlarmDelayedTime(long time,String ring_days){
        // time is minutes since midnight and ring_days holds Calendar day digits. The result is
        // the number of whole minutes until the next matching alarm, or 0 if none is found.
        Calendar calendarCur = Calendar.getInstance();
        calendarCur.setTimeInMillis(System.currentTimeMillis());
        Calendar calendarAlarm = Calendar.getInstance();
        calendarAlarm.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute are replaced, so seconds and milliseconds stay those of the current
        // instant, which keeps the difference close to whole minutes.
        calendarAlarm.set(Calendar.HOUR_OF_DAY, (int) (time / 60));
        calendarAlarm.set(Calendar.MINUTE, (int) (time % 60));
        // Eight passes cover today and the next seven days, so a weekly alarm whose time today has
        // passed is still found a week later.
        for(int i = 0; i < 8; i++){
            // A null or empty ring_days matches any day, so a one-off alarm fires at the next
            // future occurrence. isWeekOn returns false for null, so calling it first does not
            // fail.
            if((isWeekOn(calendarAlarm.get(Calendar.DAY_OF_WEEK), ring_days) || ring_days == null || ring_days.isEmpty() )//在时间轮询中有延时时间
                    && calendarAlarm.getTimeInMillis() > calendarCur.getTimeInMillis()){
                    // Example: time 540 (09:00) with the current time 08:30 gives 30. With
                    // ring_days "2" (Monday) on a Monday at 10:00, today's slot is past, and seven
                    // days later gives 7 * 1440 - 60 = 10020.
                    return (calendarAlarm.getTimeInMillis() - calendarCur.getTimeInMillis()) / 1000 / 60;
            }
            calendarAlarm.add(Calendar.DAY_OF_MONTH,1);
        }
        return 0;
    }

    /**
     * 是否下午
     * @return
     */
    public static boolean isPM() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, so this returns true from 12:00 to 23:59.
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 12 && hourOfDay != 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Upper-case lookup table indexed by a 4-bit nibble value, used by both toHexString overloads.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Tests whether the first character is an ASCII letter. The string must be non-empty, because
     * charAt(0) throws on an empty string.
     */
    public static boolean check(String str) {
        char ch = str.charAt(0);
        if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
            return true;
        }
        return false;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // The result holds all of a followed by all of b. Neither array may be null.
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * XORs buffer[pos] through buffer[endPos] inclusive. Example: {0x01, 0x02, 0x03} with pos 0
     * and endPos 5 clamps endPos to 2 and gives 1 ^ 2 ^ 3 = 0.
     */
    public static int getCrc8(byte[] buffer, int pos, int endPos) {
        int iCrc = 0x00;
        int len = buffer.length;
        // endPos 为包含的最后下标
        if (endPos > len - 1) {
            endPos = len - 1;
        }
        // pos is not range-checked. If pos is greater than the clamped endPos, the loop does not
        // run and the result is 0.
        for (int i = pos; i <= endPos; i++) {
            iCrc ^= buffer[i];
        }
        return iCrc;
    }

    /**
     * 对应week的数据库
     * @param w
     * @return
     */
    public static int getWeekNum(int w) {
        // Moves each Calendar day back by one, with Sunday wrapping to Saturday. For example,
        // MONDAY (2) gives SUNDAY (1). Values outside 1–7 are returned unchanged.
        switch (w) {
            case Calendar.SUNDAY:
                return Calendar.SATURDAY;
            case Calendar.MONDAY:
                return Calendar.SUNDAY;
            case Calendar.TUESDAY:
                return Calendar.MONDAY;
            case Calendar.WEDNESDAY:
                return Calendar.TUESDAY;
            case Calendar.THURSDAY:
                return Calendar.WEDNESDAY;
            case Calendar.FRIDAY:
                return Calendar.THURSDAY;
            case Calendar.SATURDAY:
                return Calendar.FRIDAY;
        }
        return w;
    }

    /**
     * 是否每天重复
     * @param weeks
     * @return
     */
    public static boolean isAllWeekOn(String weeks) {
        // True only when the string contains every digit from 1 to 7. Null or empty returns false.
        if (weeks != null && !weeks.isEmpty()) {
            if (!isWeekOn(Calendar.SUNDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.MONDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.TUESDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.WEDNESDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.THURSDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.FRIDAY, weeks)) {
                return false;
            }
            if (!isWeekOn(Calendar.SATURDAY, weeks) || !isWeekOn(Calendar.SATURDAY, weeks)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean isAllWeekNotOn(String weeks) {
        // Unlike isAllWeekOn, null or empty counts as having no days on and returns true.
        if (weeks != null && !weeks.isEmpty()) {
            if (isWeekOn(Calendar.SUNDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.MONDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.TUESDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.WEDNESDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.THURSDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.FRIDAY, weeks)) {
                return false;
            }
            if (isWeekOn(Calendar.SATURDAY, weeks) || isWeekOn(Calendar.SATURDAY, weeks)) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 是否是对应的week
     * @param week  周
     * @param weeks
     * @return
     */
    public static boolean isWeekOn(int week, String weeks) {
        // Plain substring test on the decimal day number. It works because day values are single
        // digits 1–7, so for example "23456" contains "4" (WEDNESDAY).
        if (weeks != null && !weeks.isEmpty()) {
            if (weeks.contains(String.valueOf(week))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWorkingDays(String weeks) {
        // True only when Monday through Friday are all present and Saturday and Sunday are both
        // absent. A null string fails at Monday and returns false.
        for (int w = 0; w < 7; w++) {
            switch (w) {
                case 0:                                 //周一
                    if (!isWeekOn(Calendar.MONDAY, weeks))
                        return false;
                    break;
                case 1:
                    if (!isWeekOn(Calendar.TUESDAY, weeks))
                        return false;
                    break;
                case 2:
                    if (!isWeekOn(Calendar.WEDNESDAY, weeks))
                        return false;
                    break;
                case 3:
                    if (!isWeekOn(Calendar.THURSDAY, weeks))
                        return false;
                    break;
                case 4:
                    if (!isWeekOn(Calendar.FRIDAY, weeks))
                        return false;
                    break;
                case 5:                                 //周六
                    if (isWeekOn(Calendar.SATURDAY, weeks))
                        return false;
                    break;
                case 6:
                    if (isWeekOn(Calendar.SUNDAY, weeks))
                        return false;
                    break;
            }
        }
        return true;
    }

    /**
     * Builds "23456", the digits of MONDAY through FRIDAY, in the format that isWeekOn and
     * isWorkingDays expect.
     */
    public static String setWorkingDays() {
        String w = "";
        for (int i = 0; i < 5; i++) {
            switch (i) {                                //0～4 工作日对应 周一至 周五
                case 0:
                    w += String.valueOf(Calendar.MONDAY);
                    break;
                case 1:
                    w += String.valueOf(Calendar.TUESDAY);
                    break;
                case 2:
                    w += String.valueOf(Calendar.WEDNESDAY);
                    break;
                case 3:
                    w += String.valueOf(Calendar.THURSDAY);
                    break;
                case 4:
                    w += String.valueOf(Calendar.FRIDAY);
                    break;
            }
        }
        return w;
    }

    /**
     * Builds "2345671", all seven days in Monday-first order. isAllWeekOn only tests that each
     * digit is present, so it returns true for this string.
     */
    public static String setEveryDays() {
        String w = "";
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    w += String.valueOf(Calendar.MONDAY);
                    break;
                case 1:
                    w += String.valueOf(Calendar.TUESDAY);
                    break;
                case 2:
                    w += String.valueOf(Calendar.WEDNESDAY);
                    break;
                case 3:
                    w += String.valueOf(Calendar.THURSDAY);
                    break;
                case 4:
                    w += String.valueOf(Calendar.FRIDAY);
                    break;
                case 5:
                    w += String.valueOf(Calendar.SATURDAY);
                    break;
                case 6:
                    w += String.valueOf(Calendar.SUNDAY);
                    break;
            }
        }
        return w;
    }

    private static long getAvailableSize(String dir) {
        // restat refreshes the statistics for dir before the block counts are read. The result is
        // in bytes: available blocks multiplied by block size.
        android.os.StatFs sf = new StatFs(dir);
        sf.restat(dir);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    /**
     * 创建目录
     * @param path
     */
    public static void createNewFile(String path) {
        if(path != null){
            try{
                File file = new File(path);
                // Makes the directory, along with any missing parent directories. It does not
                // create a regular file. Failures, including a false return from mkdirs, are
                // ignored.
                if (!file.exists()) {
                    file.mkdirs();
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        boolean resultFlag = false;
        try {
            if (path != null) {
                File file = new File(path);
                // Returns true only when the path existed and File.delete succeeded. A null path,
                // a missing file or an exception all give false.
                if (file.exists()) {
                    resultFlag = file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultFlag;
    }

    /**
     * 文件是否存在
     * @param path  文件路径
     * @return
     */
    public static boolean isFileExists(String path){
        try{
            // Directories also count as existing. Any exception while checking gives false.
            if(path != null && new File(path).exists()){
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * 获取手机内存剩余空间
     * @return
     */
    public static long getSDAvailableSize() {
        long size = 0;
        String sdcard = Environment.getExternalStorageState();
        // Returns 0 when external storage is not mounted. Otherwise it returns free bytes on the
        // external storage root.
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            size = getAvailableSize(pathFile.toString());
        }
        return size;
    }

    /**
     * 获取文件大小
     * @param path
     * @return
     */
    public static long getFileLen(String path) {
        long FileLen = 0;
        File f = new File(path);
        // Returns 0 for a missing path or a directory. A null path throws, because new File(null)
        // fails.
        if (f.exists() && f.isFile()) {
            FileLen = f.length();
        }
        return FileLen;
    }

    /**
     * 秒转化成时分秒
     * @param timeS
     * @return
     */
    @SuppressLint("StringFormatMatches")
    public static String getShowTime(int timeS) {
        String timeStr = "";
        int hour;
        int minuts;
        int second;
        String strHour;
        String strMinuts;
        String strSecond;
        // Uses the application singleton's context, so the format strings follow the app's current
        // resources.
        Context context = N2Application.getInstance().getApplicationContext();
        // Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and uses the
        // hours-minutes-seconds format. 125 uses the minutes-seconds format with "2" and "5". 5
        // uses the seconds-only format. Numbers are not zero-padded.
        hour = timeS / 3600;
        minuts = (timeS % 3600) / 60;
        second = timeS % 60;
        strHour = "" + hour;
        strMinuts = "" + minuts;
        strSecond = "" + second;
        if (hour > 0) {
            timeStr = String.format(context.getString(R.string.show_time_hms)
                    , strHour, strMinuts, strSecond);
        } else {
            if (minuts > 0) {
                timeStr = String.format(Locale.getDefault(), context.getString(R.string.show_time_ms)
                        , strMinuts, strSecond);
            } else {
                timeStr = String.format(Locale.getDefault(), context.getString(R.string.show_time_s)
                        , strSecond);
            }
        }
        return timeStr;
    }

    /**
     * 保存变量
     * @param context 上下文
     * @param key
     * @param value
     */
    public static void saveSharedPreferencesString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getter already sees the new value.
        editor.apply();
    }

    /**
     * 获取变量
     * @param context 上下文
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getSharedPreferencesString(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * 移除变量
     * @param context 上下文
     * @param key
     */
    public static void removeSharedPreferencesString(Context context, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 保存变量
     * @param context 上下文
     * @param key
     * @param value
     */
    public static void saveSharedPreferencesInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取变量
     * @param context 上下文
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getSharedPreferencesInt(Context context, String key, int defaultValue) {
        int value = defaultValue;
        try {
            // SharedPreferences.getInt throws ClassCastException if the key holds a non-int value.
            // That case and any other exception fall back to defaultValue.
            value = getSharedPreferences(context).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取系统铃声列表
     * @param context 上下文
     * @param type  type:铃声，系列等...
     * @return
     */
    public static List<Ringtone> getRingtoneList(Context context, int type) {
        List<Ringtone> list = new ArrayList<>();
        try {
            // type is passed on to RingtoneManager.setType to pick ringtone, notification or alarm
            // sounds. One Ringtone is added per cursor row. An exception leaves the list with
            // whatever was added so far, possibly empty.
            RingtoneManager ringtoneMgr = new RingtoneManager(context);
            ringtoneMgr.setType(type);                            //铃声
            Cursor rs = ringtoneMgr.getCursor();
            int ringsCount = rs.getCount();
            for (int i = 0; i < ringsCount; i++) {
                list.add(ringtoneMgr.getRingtone(i));
            }
            rs.close();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 获取系统铃声列表Uri
     * @param context 上下文
     * @param type type:铃声，系列等...
     * @return
     */
    public static List<Uri> getRingtoneUriList(Context context, int type) {
        List<Uri> list = new ArrayList<>();
        try {
            RingtoneManager ringtoneMgr = new RingtoneManager(context);
            ringtoneMgr.setType(type);                            //铃声
            Cursor rs = ringtoneMgr.getCursor();
            int ringsCount = rs.getCount();
            for (int i = 0; i < ringsCount; i++) {
                list.add(ringtoneMgr.getRingtoneUri(i));
            }
            rs.close();
        } catch (Exception e) {
        }
        // As a side effect, the first URI is stored under PREFS_KEY_FIRST_RING whenever at least
        // one was found. This can also happen when a later row failed.
        if(list.size() > 0 && list.get(0) != null){
            Util.saveSharedPreferencesString(context,PREFS_KEY_FIRST_RING,list.get(0).toString());
        }
        return list;
    }


    /**
     * Adds 0.5 so that a caller truncating to int gets the nearest value. For example, 30 px at
     * scale 2 gives 15.5, which truncates to 15.
     */
    public static float px2dip(float pxValue, float scale) {
        return (pxValue / scale + 0.5f);
    }

    public static float dip2px(float dipValue, float scale) {
        // For example, 3 dip at scale 1.5 gives 4.5 + 0.5 = 5.0.
        return (dipValue * scale + 0.5f);
    }


    /**
     * byte[]2str
     *
     * @param data
     * @return
     */
    public static String toHexString(byte[] data) {
        String ret = "";
        try {
            if (data != null) {
                StringBuilder r = new StringBuilder(data.length * 2);
                for (byte b : data) {
                    // Each byte becomes two upper-case digits plus a space, so the result ends
                    // with a space. For example, {0x0A, (byte) 0xFF} gives "0A FF ". Masking with
                    // 0xF0 before shifting keeps negative bytes in the 0–15 index range.
                    r.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0xF]).append(' ');
                }
                ret = r.toString();
            }
        } catch (Exception e) {
            Log.e("dev", "toHexString Exception " + e.getMessage());
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * byte -> String
     *
     * @param data
     * @return
     */
    public static String toHexString(byte data) {
        try {
            // Same nibble lookup as the array version but with no trailing space: (byte) -1 gives
            // "FF".
            return String.valueOf(HEX_DIGITS[(data & 0xF0) >>> 4]) + HEX_DIGITS[data &
                    0xF];
        } catch (Exception e) {
            Log.e("dev", "toHexString Exception " + e.getMessage());
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 中文汉字的Unicode范围是4E00-9FA5。
     * 中文标点就不在这个区域内，需要另外添加。
     */
    public static boolean isChinese(char c) {

        // Only the basic CJK Unified Ideographs block is accepted. Extension blocks and full-width
        // punctuation return false.
        if (c >= 0x4E00 && c <= 0x9FA5) {                //CJK区域，
            return true;
        }
        return false;
    }


    /**
     * 判断当前为wifi链接是否有效
     *
     * @param context 上下文
     * @return false 网络不可用或者非wifi
     * true wifi有效
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only for an active network of type TYPE_WIFI. No active network gives false.
            // The check uses type only, so it does not test whether the network is connected.
            return null != info && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * 判断网络连接是否有效
     *
     * @param context 上下文
     * @return false 网络不可用
     * true 网络有效
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Any connected active network counts, whether Wi-Fi or mobile.
            return (null != info && info.isConnected());
        }
    }

    public static String getBTName(String deviceAddress) {
        if (deviceAddress != null) {
            // Joins the last two colon-separated groups. "AA:BB:CC:DD:EE:FF" gives "EEFF". An
            // address with fewer than three groups, or a null address, gives "".
            String[] addressArray = deviceAddress.split(":");
            if (addressArray.length > 2) {
                return addressArray[addressArray.length - 2] + addressArray[addressArray.length - 1];
            }
            return "";
        }
        return "";
    }

}
