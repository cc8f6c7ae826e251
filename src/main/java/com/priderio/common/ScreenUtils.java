package com.priderio.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and the base offset of windows placed over the app.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Left edge of a floating window: the screen's left edge. */
    public static int getOffsetX(Context context) {
        return 0;
    }

    /** Top of a floating window: just below the status bar. */
    public static int getOffsetY(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
