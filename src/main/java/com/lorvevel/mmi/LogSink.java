/*
 * Receives informational and error messages as plain text strings.
 */
package com.lorvevel.mmi;

public interface LogSink {
    void logInfo(String msg);
    void logError(String msg);
}
