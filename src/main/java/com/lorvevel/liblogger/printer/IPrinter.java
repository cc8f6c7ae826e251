package com.lorvevel.liblogger.printer;

import com.lorvevel.liblogger.LogInfo;

import java.util.HashMap;

/**
 * A log sink that LorvevelLogger hands every queued entry to.
 */
public interface IPrinter {
    void print(LogInfo info);

    void destroy();

    String getPrinterName();

    boolean init(String folderPath, HashMap<String, String> properties);

    boolean init(HashMap<String, String> properties);
}
