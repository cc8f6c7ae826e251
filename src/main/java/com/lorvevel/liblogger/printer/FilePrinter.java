/*
 * Writes log entries to a text file under the public Documents area. init derives the folder and
 * file name from a properties map and opens one output: a MediaStore entry from API 29 on, else a
 * plain file opened for append. print formats text entries with a timestamp and writes binary
 * entries raw, through whichever stream init opened, and destroy closes them.
 */
package com.lorvevel.liblogger.printer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorvevel.liblogger.LogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class FilePrinter implements IPrinter {
  static final String TAG = "FilePrinter";
  /**
   * init opens only one of mFos and outputStream, chosen by SDK level, and logToFile picks by the
   * same test.
   */
  FileOutputStream mFos;
  File mFile;
  String mFolderPath;
  String mFileName;
  private Context mCtx;
  /**
   * True for generated names, which receive every entry; false when file_name was given, which
   * receives only entries targeted at that name.
   */
  boolean mIsDefaultLog;
  private OutputStream outputStream;

  public FilePrinter(Context ctx) {
    mCtx = ctx;
  }

  @Override
  public void print(LogInfo info) {
    // A default printer also writes entries whose target names a different printer.
    if (mIsDefaultLog || (mFileName != null && mFileName.equals(info.getTargetPrinterName()))) {
      switch (info.getLogType()) {
        case TEXT:
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS");
          String time = formatter.format(info.getTimeStamp());
          // Each text entry becomes one line of time--tag:text, with the time to the millisecond.
          logToFile(time + "--" + info.getTag() + ":" + info.getText() + "\n");
          break;
        case BINARY:
          // Raw bytes get no timestamp or line break.
          logToFile(info.getRaw());
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void destroy() {
    try {
      if (mFos != null) {
        mFos.close();
      }
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      Log.e("Lorvevel-Exception", sw.toString());
    }
  }

  @Override
  public String getPrinterName() {
    // Null until init succeeds; LorvevelLogger compares this name to reject duplicates and to
    // remove the printer.
    return mFileName;
  }

  @Override
  public boolean init(String folderPath, HashMap<String, String> properties) {
    // init(properties) fills mFolderPath only while it is null, so this value replaces the default
    // base.
    mFolderPath = folderPath;
    return init(properties);
  }

  @Override
  public boolean init(HashMap<String, String> properties) {
    boolean isInit = false;

    SimpleDateFormat format = new SimpleDateFormat("_yyyyMMdd_HHmmss");
    Calendar c = Calendar.getInstance();
    String timeStamp = format.format(c.getTime());

    if (mFolderPath == null) {
      // From API 29 the path is relative, as MediaStore's RELATIVE_PATH takes it; older levels use
      // the absolute public Documents directory.
      if (Build.VERSION.SDK_INT >= 29) {
        mFolderPath = Environment.DIRECTORY_DOCUMENTS + File.separator + "Lorvevel" + File.separator + "Log" + File.separator;
      } else {
        mFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Lorvevel" + File.separator + "Log" + File.separator;
      }
    }

    if (properties.get("folder_name") != null) {
      String folderName = properties.get("folder_name");
      // Appended with no separator added; both default bases end with one.
      mFolderPath = mFolderPath + folderName;
    }

    String fileName;
    // Precedence: file_name is used verbatim and makes a targeted printer. Otherwise the name is
    // device_name plus the timestamp, else LorvevelLog plus the timestamp. For example, device_name
    // "Buds" gives Buds_yyyyMMdd_HHmmss.txt.
    if (properties.get("file_name") != null) {
      fileName = properties.get("file_name");
      mIsDefaultLog = false;
    } else if (properties.get("device_name") != null) {
      fileName = properties.get("device_name") + timeStamp + ".txt";
      mIsDefaultLog = true;
    } else {
      fileName = "LorvevelLog" + timeStamp + ".txt";
      mIsDefaultLog = true;
    }
    try {
      if (Build.VERSION.SDK_INT >= 29) {
        ContentResolver resolver = mCtx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, mFolderPath);
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
        outputStream = resolver.openOutputStream(uri);
      } else {
        File folder = new File(mFolderPath);
        if (!folder.exists()) {
          folder.mkdirs();
        }

        mFile = new File(mFolderPath, fileName);
        if (!mFile.exists()) {
          mFile.createNewFile();
        }
        // The true flag opens for append, so reusing a file_name adds to the existing content.
        mFos = new FileOutputStream(mFile, true);
      }

      // Set only after the output opens, so a failed init leaves the name null and returns false.
      mFileName = fileName;
      isInit = true;
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      Log.e("Lorvevel-Exception", sw.toString());
    }

    return isInit;
  }

  void logToFile(byte[] byte_data) {
    try {
      if (Build.VERSION.SDK_INT >= 29) {
        outputStream.write(byte_data);
      } else {
        mFos.write(byte_data);
      }
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      Log.e("Lorvevel-Exception", sw.toString());
    }
  }

  void logToFile(String text) {
    try {

      if (Build.VERSION.SDK_INT >= 29) {
        // getBytes uses the platform default charset; errors are logged and swallowed, so a failed
        // write loses only that entry.
        outputStream.write(text.getBytes());
      } else {
        mFos.write(text.getBytes());
      }
    } catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      Log.e("Lorvevel-Exception", sw.toString());
    }
  }
}
