/*
 * A logging facade in which debug forwards to Log.d, while trace, traceTagged, info and warn have
 * empty bodies and discard their input. logIfDebug appends a timestamped line to a per-day crash
 * file under StoragePaths.LOG_DIR, but only while DEBUG is true, and DEBUG is fixed at false.
 */
package com.priderio.common;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {

    private static final Boolean DEBUG = false;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void debug(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void trace(final String message) {
    }

    public static void traceTagged(final String tag, final String message) {
    }

    public static void info(final String tag, final String message) {
    }

    public static void warn(final String tag, final String message) {
    }

    public static void logIfDebug(String message) {
        if (DEBUG) {
            writeCrashLog(message);
        }
    }

    /**
     * Appends one line to crash_ plus the yyyy-MM-dd date plus .txt, creating LOG_DIR first. The
     * yyyy-MM-dd HH:mm:ss stamp comes directly before the message, with no separator. Errors are
     * printed and dropped.
     */
    private static void writeCrashLog(String message) {
        try {
            Date logDate = new Date();
            String fileName = DATE_FORMAT.format(logDate);
            String dateTime = DATE_TIME_FORMAT.format(logDate);

            FileUtils.makeDirs(StoragePaths.LOG_DIR);
            File mFile = new File(StoragePaths.LOG_DIR, "crash_" + fileName + ".txt");

            FileWriter fw = new FileWriter(mFile, true);
            BufferedWriter mBufferedWriter = new BufferedWriter(fw);
            mBufferedWriter.write(dateTime + message);
            mBufferedWriter.newLine();
            mBufferedWriter.close();

            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
