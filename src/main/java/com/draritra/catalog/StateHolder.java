/*
 * Holds one mutable int value, zero until first set.
 */
package com.draritra.catalog;

public class StateHolder {
    private int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
