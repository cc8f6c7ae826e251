package com.draritra.n2.boxota;

/**
 * Helpers of the box OTA classes.
 */
public class Utils {
    /** Log tag of a class: its simple name. */
    public static String getTAG(Class<?> cls) {
        return cls.getSimpleName();
    }
}
