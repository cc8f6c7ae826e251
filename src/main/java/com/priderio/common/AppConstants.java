package com.priderio.common;

/**
 * Constants shared by the app.
 */
public class AppConstants {

    /** Base64 of an empty login response: what the local cache holds before the first login. */
    public static final String DEFAULT_LOCAL_DATA = "";
}
