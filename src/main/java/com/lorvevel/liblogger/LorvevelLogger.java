/*
 * Queues log messages and hands them to registered printers on a single background thread. The
 * level methods filter by mLogLevel, echo to Android's Log and enqueue a LogInfo only while a
 * printer is registered. The raw methods skip the level check and address a printer by name.
 * Adding the first printer starts PrintThread and removing the last stops it. mFlowLock serializes
 * add and remove, while mPrinterList's own monitor is shared with PrintThread so the list never
 * changes while an entry is being printed.
 */
package com.lorvevel.liblogger;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorvevel.liblogger.printer.IPrinter;
import com.lorvevel.util.HexUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LorvevelLogger {
  static final String TAG = "LorvevelLogger";

  /**
   * Created eagerly at class initialization, so getInstance needs no locking and every caller
   * shares one queue and printer list.
   */
  private static LorvevelLogger gSingletonInstance = new LorvevelLogger();

  public static final int LOG_LEVEL_V = 1;
  public static final int LOG_LEVEL_D = 2;
  public static final int LOG_LEVEL_I = 3;
  public static final int LOG_LEVEL_W = 4;
  public static final int LOG_LEVEL_E = 5;
  /**
   * A message passes when mLogLevel is less than or equal to its level, so LOG_OFF (6) blocks all
   * five levels.
   */
  public static final int LOG_OFF = 6;

  /**
   * Volatile because the caller's thread writes it in startThread and stopThread while PrintThread
   * reads it in both loops.
   */
  private volatile boolean mIsRunning = false;
  /**
   * With this default only e() passes; setLogLevel(LOG_LEVEL_I) admits i, w and e but drops v and
   * d.
   */
  private int mLogLevel = LOG_LEVEL_E; // default

  private Object mFlowLock;

  private PrintThread mPrintThread;
  private ArrayList<IPrinter> mPrinterList;
  private ConcurrentLinkedQueue<LogInfo> mLogQueue;

  private LorvevelLogger() {
    mPrinterList = new ArrayList<>();
    mLogQueue = new ConcurrentLinkedQueue<>();
    mFlowLock = new Object();
  }

  public static LorvevelLogger getInstance() {
    return gSingletonInstance;
  }

  // method to add extra IPrinter impl
  // if list is empty, will start polling thread
  public void addPrinter(IPrinter printer) {
    // lock #1
    synchronized (mFlowLock) {
      String printerName = printer.getPrinterName();
      for (IPrinter iPrinter : mPrinterList) {
        // Printers are identified only by name, and TextUtils.equals treats two null names as
        // equal, so a same-named printer is ignored.
        if (TextUtils.equals(iPrinter.getPrinterName(), printerName)) {
          Log.d(TAG, "addPrinter: " + printerName + " is existed");
          return;
        }
      }
      // lock #2
      synchronized (mPrinterList) {
        // Checked before the add so the thread starts only on the step from zero to one printer.
        if (mPrinterList.isEmpty()) {
          // start thread
          startThread();
        }
        mPrinterList.add(printer);
      }
    }
  }

  public void removePrinter(String printerName) {
    // lock #1
    synchronized (mFlowLock) {
      for (IPrinter iPrinter : mPrinterList) {
        if (TextUtils.equals(iPrinter.getPrinterName(), printerName)) {
          int cnt = 0;
          // Gives PrintThread time to drain the queue first; only mFlowLock is held during the
          // sleeps, so printing continues while other add and remove calls wait.
          while (true) {
            if (!mLogQueue.isEmpty()) {
              SystemClock.sleep(10); // wait for the queue to drain
              ++cnt;
              // The counter is tested after each 10 ms sleep, so the break comes after the
              // eleventh sleep.
              if (cnt > 10) { // give up after about 100ms
                break;
              }
            } else {
              // lock #2
              synchronized (mPrinterList) {
                // release internal resource
                iPrinter.destroy();
                // remove from printer list
                mPrinterList.remove(iPrinter);
                // Destroying inside mPrinterList's monitor means PrintThread is between entries,
                // so no print call on this printer is in progress.
                if (mPrinterList.isEmpty()) {
                  // stop thread;
                  stopThread();
                }
                return;
              }
            }
          }
          // lock #2
          synchronized (mPrinterList) {
            // release internal resource
            iPrinter.destroy();
            // remove from printer list
            mPrinterList.remove(iPrinter);
            // Reached when the wait gave up; the printer is removed even though entries may still
            // be queued.
            if (mPrinterList.isEmpty()) {
              // stop thread;
              stopThread();
            }
            return;
          }
        }
      }
    }
  }

  // method to clear log
  public void clearLog() {
    // startThread calls this so a new thread never prints leftovers from an earlier run.
    mLogQueue.clear();
  }

  // method to set log level for logger
  public void setLogLevel(int level) {
    mLogLevel = level;
  }

  public void v(String tag, String msg) {
    if (mLogLevel <= LOG_LEVEL_V) {
      Log.v(tag, msg);
      addLogToQueue(LOG_LEVEL_V, tag, msg);
    }
  }

  public void v(String tag, byte[] byte_data) {
    // The level is tested before the hex conversion so filtered calls never build the string.
    if (mLogLevel <= LOG_LEVEL_V)
      v(tag, HexUtils.bytesToHex(byte_data));
  }

  public void d(String tag, String msg) {
    if (mLogLevel <= LOG_LEVEL_D) {
      Log.d(tag, msg);
      addLogToQueue(LOG_LEVEL_D, tag, msg);
    }
  }

  public void d(String tag, byte[] byte_data) {
    if (mLogLevel <= LOG_LEVEL_D)
      d(tag, HexUtils.bytesToHex(byte_data));
  }

  public void i(String tag, String msg) {
    if (mLogLevel <= LOG_LEVEL_I) {
      Log.i(tag, msg);
      addLogToQueue(LOG_LEVEL_I, tag, msg);
    }
  }

  public void i(String tag, byte[] byte_data) {
    if (mLogLevel <= LOG_LEVEL_I)
      i(tag, HexUtils.bytesToHex(byte_data));
  }

  public void w(String tag, String msg) {
    if (mLogLevel <= LOG_LEVEL_W) {
      Log.w(tag, msg);
      addLogToQueue(LOG_LEVEL_W, tag, msg);
    }
  }

  public void w(String tag, byte[] byte_data) {
    if (mLogLevel <= LOG_LEVEL_W)
      w(tag, HexUtils.bytesToHex(byte_data));
  }

  public void e(String tag, String msg) {
    if (mLogLevel <= LOG_LEVEL_E) {
      Log.e(tag, msg);
      addLogToQueue(LOG_LEVEL_E, tag, msg);
    }
  }

  public void e(String tag, byte[] byte_data) {
    if (mLogLevel <= LOG_LEVEL_E)
      e(tag, HexUtils.bytesToHex(byte_data));
  }

  public void e(Exception e) {
    if (mLogLevel <= LOG_LEVEL_E) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      e("Lorvevel-Exception", sw.toString());
    }
  }

  // raw data-text type
  public void raw(String printerName, String type, String text) {
    // The entry carries printerName as its target, which a printer can compare with its own name.
    addLogToQueue(printerName, type, text);
  }

  // raw data-byte type
  public void raw(String printerName, String type, byte[] byte_data) {
    addLogToQueue(printerName, type, byte_data);
  }

  void startThread() {
    try {
      // An earlier thread is told to stop and given up to one second to exit; an
      // InterruptedException from join is logged and no new thread starts.
      if (mPrintThread != null) {
        mIsRunning = false;
        mPrintThread.join(1000);
      }
      clearLog();
      mIsRunning = true;
      mPrintThread = new PrintThread();
      mPrintThread.start();
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      Log.e("Lorvevel-Exception", sw.toString());
    }
  }

  void stopThread() {
    // Only clears the flag; the thread finishes its current entry and exits at its next check, and
    // is not joined.
    mIsRunning = false;
  }

  public void addLogToQueue(int logType, String type, String text) {
    // With no printer registered the entry is dropped rather than kept for later printers.
    if (mPrinterList.isEmpty()) return;
    LogInfo info = new LogInfo(logType, type, text);
    mLogQueue.add(info);
  }

  public void addLogToQueue(String printerName, String text_type, String text) {
    if (mPrinterList.isEmpty()) return;
    LogInfo info = new LogInfo(printerName, text_type, text);
    mLogQueue.add(info);
  }

  public void addLogToQueue(String printerName, String byte_type, byte[] raw_data) {
    if (mPrinterList.isEmpty()) return;
    LogInfo info = new LogInfo(printerName, byte_type, raw_data);
    mLogQueue.add(info);
  }

  class PrintThread extends Thread {
    @Override
    public void run() {
      while (mIsRunning) {
        if (!mLogQueue.isEmpty()) {
          // Re-checking mIsRunning here lets a stop take effect between entries, leaving the rest
          // queued.
          while (mIsRunning && (!mLogQueue.isEmpty())) {
            LogInfo info = mLogQueue.poll();
            if (info == null) { // sanity check
              continue;
            }
            // Holding mPrinterList while every printer prints this entry makes add and remove wait
            // until it is done.
            synchronized (mPrinterList) {
              for (IPrinter printer : mPrinterList) {
                printer.print(info);
              }
            }
          }
        } else {
          SystemClock.sleep(1);
        }
      }
    }
  }
}
