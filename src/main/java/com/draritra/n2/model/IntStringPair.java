/*
 * Immutable pairing of an int code with text, built only through create.
 */
package com.draritra.n2.model;

public class IntStringPair {
    public final int code;
    public final String text;
    public static IntStringPair create(int code, String text) {
        return new IntStringPair(code, text);
    }
    private IntStringPair(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
