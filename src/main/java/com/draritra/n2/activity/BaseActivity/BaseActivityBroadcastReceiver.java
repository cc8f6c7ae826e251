package com.draritra.n2.activity.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ignores every intent it receives; its static strings only supply action names and a log tag.
 */
public class BaseActivityBroadcastReceiver extends BroadcastReceiver {

    public static String INIT_ACTION = "BASE_ACITVITY_BROADCASET_RECTIVER_INIT";
    public static String CLOSE_ACTION ="BASE_ACITVITY_BROADCASET_RECTIVER_CLOSE";
    public static String TAG ="BaseActivityBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
