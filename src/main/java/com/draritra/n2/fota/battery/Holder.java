/*
 * Serializable pair of a boolean flag and an arbitrary value; the flag can only be written, while
 * the value can be both set and read.
 */
package com.draritra.n2.fota.battery;

import java.io.Serializable;

public class Holder implements Serializable {
    private boolean flag;
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
