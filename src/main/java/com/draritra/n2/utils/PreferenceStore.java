/*
 * Wraps one private SharedPreferences file chosen by open(), which must run before the other
 * calls. Until then getInt returns 0, ignoring defaultValue, and putInt returns false.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs = null;

    public void open(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        if (this.prefs != null) {
            return prefs.getInt(key, defaultValue);
        } else {
            return 0;
        }
    }

    public boolean putInt(String key, int value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            editor.putInt(key, value);
            // commit writes synchronously on the calling thread and returns whether the write
            // succeeded.
            return editor.commit();
        }
        return false;
    }

}
