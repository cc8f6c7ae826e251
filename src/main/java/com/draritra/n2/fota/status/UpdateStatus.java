/*
 * Lists update outcomes, each with a numeric code from -1 (unknown) to 4 (reboot) and a readable
 * name. The codes are set explicitly and differ from ordinal(): STATUS_STARTED has value 0 but
 * ordinal 1.
 */
package com.draritra.n2.fota.status;

public enum UpdateStatus {
    STATUS_UNKNOWN(-1,  "Status Unknown"),
    STATUS_STARTED(0,   "Status Started"),
    STATUS_CANCELED(1,  "Status Canceled"),
    STATUS_FAILED(2,    "Status Failed"),
    STATUS_SUCCEED(3,   "Status Succeed"),
    STATUS_REBOOT(4,    "Status Reboot");

    private int mValue;
    private String mName;
    UpdateStatus(int value, String name) {
        mValue = value;
        mName = name;
    }

    public int getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }
}
