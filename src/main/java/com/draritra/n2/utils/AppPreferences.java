/*
 * Static access to one private SharedPreferences file named "N2_PREF", obtained through the
 * application instance. It stores the session key, equaliser settings, login phone and email,
 * playback and network options, search history and the downloaded-course set. Every write uses
 * apply(), which updates memory at once and writes to disk asynchronously. Several setters ignore
 * null, so passing null never clears those values. Getters fall back to "", null, 0 or false when
 * a key was never stored.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.analytics.EventTracker;
import com.priderio.common.StringUtils;

import java.util.Set;
import java.util.TreeSet;

public class AppPreferences {

    /**
     * Set lazily by getPreferences and shared by all methods. N2Application.getInstance() must be
     * ready before the first call.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        // The check is not synchronized, but Context.getSharedPreferences returns the same object
        // for the same name, so a race only repeats the lookup.
        if (null == preferences) {
            preferences = N2Application.getInstance().getSharedPreferences("N2_PREF", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static String getSessionKey() {
        SharedPreferences spref = getPreferences();
        // Returns an empty string rather than null when no session key has been saved.
        String sessionKey = spref.getString("session_key", "");
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        // A null value is ignored, so this cannot clear the stored key; an empty string is stored
        // as given.
        if (sessionKey != null) {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("session_key", sessionKey);
            editor.apply();
        }
    }

    /**
     * Generic null-skipping string setter; the three custom equaliser setters write through it.
     */
    public static void setStringPref(String key, String value) {
        if (value != null) {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void setIntPref(String key, int value) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getMusicMd5() {
        SharedPreferences spref = getPreferences();
        // Null when the key has never been written.
        String md5 = spref.getString("n2_music_md5", null);
        return md5;
    }


    public static void setFreeRunPlayList(long mySelPlayListId) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putLong("FreeRunPlayList", mySelPlayListId);
        editor.apply();
    }

    public static boolean isAllMusicEnabled() {
        SharedPreferences spref = getPreferences();
        String md5 = spref.getString("all_music", null);
        if ("ture".equals(md5))
            return true;

        return false;
    }


    /**
     * There is no null check here. SharedPreferences treats putString with null as removing the
     * key, so null clears the stored value.
     */
    public static void setAdvertisingImg(String json) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putString("AdvertisingImg", json);
        editor.apply();
    }

    /**
     * Same as setStringPref except null is not skipped, so saveString(key, null) removes the key.
     */
    public static void saveString(String key, String value) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String key) {
        SharedPreferences spref = getPreferences();
        String s = spref.getString(key, null);
        return s;
    }

    public static void setRepeatType(int repeatType){
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putInt("repeat_type", repeatType);
        editor.apply();
    }

    public static int getRepeatType(){
        SharedPreferences spref = getPreferences();
        // Returns 0 when no repeat type has been saved.
        return spref.getInt("repeat_type",0);
    }

    public static void set3GDownload(boolean is3GDownload){
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean("is_3G_download", is3GDownload);
        editor.apply();
    }

    public static boolean is3GDownloadEnabled(){
        SharedPreferences spref = getPreferences();
        // False until explicitly enabled; the 3G play flag below works the same way.
        return spref.getBoolean("is_3G_download",false);
    }

    public static void set3GPlay(boolean is3GPlay){
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean("is_3G_play",is3GPlay);
        editor.apply();
    }

    public static boolean is3GPlayEnabled(){
        SharedPreferences spref = getPreferences();
        return spref.getBoolean("is_3G_play",false);
    }

    public static void setEqInfo(String userName) {
        if (userName != null) {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("eq_info", userName);
            editor.apply();
        }
    }

    public static void setEqName(String eqName) {
        // For a non-null name, an analytics event carrying the name is reported before the value
        // is written. The event is sent on every call, even when the name is unchanged. A null
        // name is neither reported nor stored.
        if (eqName != null) {
            // 上报EQ改变事件
            EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetEqName.name(), "", eqName);
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("eq_name", eqName);
            editor.apply();
        }
    }

    public static String getEqInfo() {
        SharedPreferences spref = getPreferences();

        String eqInfo = spref.getString("eq_info", null);

        return eqInfo;
    }

    public static String getCustomEqInfo1() {
        SharedPreferences spref = getPreferences();

        String value = spref.getString("custom_eq_info1", null);

        return value;
    }

    public static void setCustomEqInfo1(String customEqInfo1) {
        setStringPref("custom_eq_info1", customEqInfo1);
    }

    public static String getCustomEqInfo2() {
        SharedPreferences spref = getPreferences();

        String value = spref.getString("custom_eq_info2", null);

        return value;
    }

    public static void setCustomEqInfo2(String customEqInfo2) {
        setStringPref("custom_eq_info2", customEqInfo2);
    }

    public static String getCustomEqInfo3() {
        SharedPreferences spref = getPreferences();

        String value = spref.getString("custom_eq_info3", null);

        return value;
    }

    public static void setCustomEqInfo3(String customEqInfo3) {
        setStringPref("custom_eq_info3", customEqInfo3);
    }

    public static int getCustomEqInfoSelected() {
        SharedPreferences spref = getPreferences();

        // Returns slot 0 when no selection has been saved.
        int value = spref.getInt("custom_eq_info_selected", 0);

        return value;
    }

    public static void setCustomEqInfoSelected(int key) {
        setIntPref("custom_eq_info_selected", key);
    }

    public static void setLoginPhone(String phoneNum) {
        if (phoneNum != null) {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("login_phone", phoneNum);
            editor.apply();
        }
    }

    public static String getLoginPhone() {
        SharedPreferences spref = getPreferences();

        String phoneNum = spref.getString("login_phone", null);

        return phoneNum;
    }

    public static void setLoginEmail(String email) {
        if (email != null) {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("login_email", email);
            editor.apply();
        }
    }

    public static String getLoginEmail() {
        SharedPreferences spref = getPreferences();

        String email = spref.getString("login_email", null);

        return email;
    }

    /**
     * Acts only when a non-empty set exists. It writes an empty TreeSet rather than removing the
     * key, so getDownloadedCourses afterwards returns an empty set, not null. The catch also
     * absorbs the ClassCastException getStringSet throws if the key holds a non-set value.
     */
    public static void clearDownloadedCourses(){
        try {
            Set<String> courses = getDownloadedCourses();
            if (null != courses && courses.size() > 0){
                SharedPreferences spref = getPreferences();
                SharedPreferences.Editor editor = spref.edit();
                editor.putStringSet("downloaded_courses", new TreeSet<>());
                editor.apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Set<String> getDownloadedCourses(){
        SharedPreferences spref = getPreferences();

        // Returns null if never saved. The platform does not allow callers to modify the returned
        // set, so copy it before changing it.
        Set<String> courses = spref.getStringSet("downloaded_courses", null);

        return courses;
    }


    private static final String M_HISTORY_SEARCH_JSON = "history_search_json";

    public static void setHistorySearchJson(String json){
        // A value that passes isNotEmpty is stored. Otherwise the key is removed, and
        // getHistorySearchJson then returns null.
        if (StringUtils.isNotEmpty(json)){
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.putString(M_HISTORY_SEARCH_JSON, json);
            editor.apply();
        }else {
            SharedPreferences spref = getPreferences();
            SharedPreferences.Editor editor = spref.edit();
            editor.remove(M_HISTORY_SEARCH_JSON);
            editor.apply();
        }
    }

    public static String getHistorySearchJson(){
        SharedPreferences spref = getPreferences();

        String json = spref.getString(M_HISTORY_SEARCH_JSON, null);

        return json;
    }

    public static void setSkipUserInfoSetting(boolean skip) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean("skip_user_info_setting", skip);
        editor.apply();

    }

    /**
     * The value is saved under "last_play_position".
     */
    public static void setLastPlayPosition(int progress) {
        SharedPreferences spref = getPreferences();
        SharedPreferences.Editor editor = spref.edit();
        editor.putInt("last_play_position", progress);
        editor.apply();
    }



}
