/*
 * Mirrors the Android Log method set, with tag and message and throwable overloads for e and wtf.
 * Only argument evaluation at the call site costs anything.
 */
package com.draritra.n2.n2_ble.nrftoolbox.utility;

/***
 * Log wrapper class. All methods are no-ops, so nothing is logged.
 */
public class DebugLogger {

	/**
	 * The annotation only suppresses unused-member warnings and has no runtime effect.
	 */
	@SuppressWarnings("unused")
	public static void v(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void d(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void i(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void w(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void e(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void e(final String tag, final String message, final Throwable throwable) {
	}

	@SuppressWarnings("unused")
	public static void wtf(final String tag, final String message) {
	}

	@SuppressWarnings("unused")
	public static void wtf(final String tag, final String message, final Throwable throwable) {
	}
}
