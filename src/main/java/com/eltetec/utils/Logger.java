/*
 * Writes to Android's log under one tag; a null message is logged as the text "null".
 */
package com.eltetec.utils;

import android.util.Log;

public class Logger {

	private static final String TAG = "eltetec";

	public static void e(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
