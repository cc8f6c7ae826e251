/*
 * Single process-wide access point to one private SharedPreferences file. The runtime class of the
 * value, or of the default passed in, chooses which typed call stores or reads it.
 */
package com.priderio.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private String PREFS_NAME = "config_version_5_0";

    private volatile static SharedPrefs instance;

    /**
     * Double-checked locking: the volatile field makes a published instance visible to other
     * threads.
     */
    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    private SharedPrefs() {
    }

    /**
     * Only String, Integer, Boolean, Float and Long values are written; any other type or null
     * leaves the key unchanged, though apply still runs. apply writes to disk in the background,
     * but later reads in this process already see the value.
     */
    public void put(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    /**
     * The default's class picks the getter, so a stored value of another type makes
     * SharedPreferences throw ClassCastException, e.g. an int key read with a String default. A
     * null or unsupported default returns null without reading.
     */
    public Object get(Context context, String key, Object defaultObject) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
