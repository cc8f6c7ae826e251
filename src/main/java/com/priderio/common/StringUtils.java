package com.priderio.common;

import java.util.regex.Pattern;

/**
 * Null-safe string checks used across the app.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }

    /** Trimmed text; null becomes "". */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }

    /** Digits only, 5 to 15 of them (the number without its area code). */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /** A path on this phone rather than an address on the network. */
    public static boolean isLocalFile(String str) {
        return str != null && (str.startsWith("/") || str.startsWith("file://"));
    }
}
