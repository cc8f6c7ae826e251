/*
 * Holds one key/value pair read from a config file, giving the key as a hex number and the value
 * as bytes.
 */
package com.lorvevel.d.config;

import com.lorvevel.util.HexUtils;

public class ConfigEntry {
    private String key;
    private String value;

    public ConfigEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getHexValue() {
        // The key "1A" gives 26, and non-hex text throws NumberFormatException.
        return Integer.valueOf(this.key, 16);
    }

    public byte[] getBytes() {
        return HexUtils.parseHexString(this.value);
    }

}
