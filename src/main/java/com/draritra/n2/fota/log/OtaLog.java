/*
 * Appends text lines to per-name log files under BES/LogData/OTA/ in external storage, creating
 * each directory level on demand. A log file that has reached 80,000,000 bytes is deleted and the
 * triggering line is dropped, so the next call starts a fresh file.
 */
package com.draritra.n2.fota.log;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class OtaLog {

    /**
     * Evaluated once, when the class loads.
     */
    private static String baseDir = Environment.getExternalStorageDirectory() + "/";

    public static String fileName = "ota.txt";
    public static String staticDir = "ota_static";

    public static void appendLog(String post, String logMsg) {
        String BES_dir = getBaseDir() + "BES/";
        ensureDir(BES_dir);
        String LogData_dir = BES_dir + "LogData/";
        ensureDir(LogData_dir);
        String OTA_dir = LogData_dir + "OTA/";
        ensureDir(OTA_dir);

        // post names the file, so each distinct post value gets its own .txt log.
        String logFilePath = OTA_dir + post + ".txt";

        File file = new File(logFilePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileInputStream inputStream = new FileInputStream(file);
            // Takes available() on a freshly opened stream as the file's size.
            long available = inputStream.available();
            inputStream.close();

            // file large than 80MB
            if (available >= 80 * 1000 * 1000) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return;
            }

            // Opens in append mode so earlier lines are kept; each message gets a trailing newline
            // and is encoded with the platform default charset.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write((logMsg + "\n").getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getBaseDir() {
        String dir = baseDir;
        ensureDir(dir);
        return dir + "/";
    }

    public static void ensureDir(String dirName) {
        File file = new File(dirName);
        if (!file.exists()) {
            // Locks on the class only around mkdirs; the existence check runs unlocked, and the
            // result of mkdirs is ignored.
            synchronized (OtaLog.class) {
                file.mkdirs();
            }
        }
    }
}
