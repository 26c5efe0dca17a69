/*
 * Static wrapper over android.util.Log. Untagged calls log under TAG, and tagged calls use the
 * caller's tag. All output is gated by one public enabled flag. The tagged variants all write
 * through Log.i, whatever their name.
 */
package com.e.e;

import android.util.Log;

public class Logger {
	private static final String TAG = "SDK_TEST";
	/**
	 * Public and mutable, so any code can switch every log call in this class on or off at
	 * runtime.
	 */
	public static boolean enabled = true;

	/**
	 * Throwing blocks creation even through reflection; all members are static.
	 */
	private Logger() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void info(String message) {
		if (enabled) {
			Log.i(TAG, message);
		}
	}

	public static void debug(String message) {
		if (enabled) {
			Log.d(TAG, message);
		}
	}

	public static void error(String message) {
		if (enabled) {
			Log.e(TAG, message);
		}
	}

	public static void verbose(String message) {
		if (enabled) {
			Log.v(TAG, message);
		}
	}

	public static void infoTagged(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public static void debugTagged(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public static void errorTagged(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public static void verboseTagged(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

}
