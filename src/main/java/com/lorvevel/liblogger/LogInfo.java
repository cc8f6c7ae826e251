package com.lorvevel.liblogger;

/**
 * One queued log entry for the printers: a text line (for every printer, or for one printer) or
 * raw bytes for one printer, stamped with the time it was queued. The level only decides whether
 * an entry is queued at all.
 */
public class LogInfo {
    public enum LogType {
        TEXT,
        BINARY
    }

    private final LogType logType;
    private final String targetPrinterName;
    private final String tag;
    private final String text;
    private final byte[] raw;
    private final long timeStamp = System.currentTimeMillis();

    public LogInfo(int level, String tag, String text) {
        this(LogType.TEXT, level, null, tag, text, null);
    }

    public LogInfo(String targetPrinterName, String tag, String text) {
        this(LogType.TEXT, 0, targetPrinterName, tag, text, null);
    }

    public LogInfo(String targetPrinterName, String tag, byte[] raw) {
        this(LogType.BINARY, 0, targetPrinterName, tag, null, raw);
    }

    private LogInfo(LogType logType, int level, String targetPrinterName, String tag, String text, byte[] raw) {
        this.logType = logType;
        this.targetPrinterName = targetPrinterName;
        this.tag = tag;
        this.text = text;
        this.raw = raw;
    }

    public LogType getLogType() {
        return logType;
    }

    public String getTargetPrinterName() {
        return targetPrinterName;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public byte[] getRaw() {
        return raw;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
