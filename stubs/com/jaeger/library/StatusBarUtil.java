/*
 * Stand-in for the status bar helper library com.jaeger.statusbarutil, which no registry serves.
 * Only the member the app calls.
 */
package com.jaeger.library;

import android.app.Activity;

/** Colours the status bar of an activity. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
