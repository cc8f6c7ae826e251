/*
 * Maps seconds elapsed onto a staged schedule: a level from 3 down to 0, the seconds spent in that
 * level, and a display mode code. A single process-wide instance is created lazily with
 * double-checked locking. The thresholds are static and chosen once when the class loads,
 * shortened to a few minutes in test mode.
 */
package com.draritra.n2.activity.burn.audio;

import android.content.Context;

import com.draritra.n2.application.N2Application;

public class BurnSchedule {
    private static volatile BurnSchedule instance;
    private Context appContext;
    /**
     * Thresholds in seconds: one day (86400), four days (345600), four and a half days (388800)
     * and five days (432000).
     */
    public static long firstThreshold = 24 * 60 * 60;
    public static long secondThreshold = 24 * 60 * 60 * 4;
    public static long thirdThreshold = 24 * 60 * 60 * 4 + 12 * 60 * 60;
    public static long fourthThreshold = 24 * 60 * 60 * 5;

    static {
        if (N2Application.getInstance().isTestMode()) {
            // 測試用
            firstThreshold = 120;
            secondThreshold = 240;
            thirdThreshold = 360;
            fourthThreshold = 480;
        } else {
            firstThreshold = 24 * 60 * 60;
            secondThreshold = 24 * 60 * 60 * 4;
            thirdThreshold = 24 * 60 * 60 * 4 + 12 * 60 * 60;
            fourthThreshold = 24 * 60 * 60 * 5;
        }
    }

    private  BurnSchedule (Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static BurnSchedule getInstance (Context context) {
        if (instance == null) {
            synchronized (BurnSchedule.class) {
                if (instance == null) {
                    instance = new BurnSchedule(context);
                }
            }
        }
        return instance;
    }

    /**
     * Boundaries are inclusive: exactly 86400 seconds is still level 3.
     */
    public int getLevel(long elapsed) {
        if (elapsed <= firstThreshold) {
            return 3;
        } else if (elapsed <= secondThreshold) {
            return 2;
        } else if (elapsed <= thirdThreshold) {
            return 1;
        } else  {
            return 0;
        }
    }

    /**
     * Gives the seconds since the current level began; e.g. 100000 is level 2 with offset 100000 −
     * 86400 = 13600. Negative input clamps to 0.
     */
    public long getOffset(long elapsed) {
        long offset = 0;
        if (elapsed <= firstThreshold) {
            offset = elapsed;
        } else if (elapsed <= secondThreshold) {
            offset = elapsed - firstThreshold;
        } else if (elapsed <= thirdThreshold) {
            offset = elapsed - secondThreshold;
        } else {
            offset = elapsed - thirdThreshold;
        }
        return offset < 0 ? 0 : offset;
    }

    /**
     * Level 3 alternates every 1800 seconds: 0–1799 gives 7, and 1800–3599 gives 1.
     */
    public int getDisplayMode(long elapsed) {
        int level = getLevel(elapsed);
        if (level == 0) {
            return 3;
        } else if (level == 1) {
            return 1;
        } else if (level == 2) {
            return 7;
        } else {
            // level==3 時每 1800 秒切換
            if (elapsed / 1800 % 2 == 0) {
                return 7;
            } else {
                return 1;
            }
        }
    }
}
