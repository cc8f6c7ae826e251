package com.lorvevel.util;

public class PageUtils {
    /**
     * Erased flash reads 0xFF, so a page of nothing but 0xFF needs no write.
     */
    public static boolean isEmptyPage(byte[] page) {
        for (byte b : page) {
            if (b != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }
}
