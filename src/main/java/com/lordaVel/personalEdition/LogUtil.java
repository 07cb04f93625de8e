/*
 * Writes log lines under one fixed tag, prefixing info messages with the calling file and line,
 * and can print the caller's chain of stack frames one per line.
 */
package com.lordaVel.personalEdition;

import android.util.Log;

public class LogUtil {

	private static String TAG = "CHARLIE";
	
	public static void info(String content) {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// Index 3 is taken as the frame that called info; the lower frames are the stack-walking
		// calls and this method.
		String info = String.format("%10s,  line: %s | %s", traces[3].getFileName(), traces[3].getLineNumber(), content);
		Log.i(TAG, info);
	}
	
	public static void stack() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		for (int k = 0; k < traces.length - 3; k++) {
			String info = String.format("%10s,  line: %s", traces[k + 3].getFileName(), traces[k + 3].getLineNumber());
			Log.i(TAG, info);
		}
	}
	
	public static void error(String content) {
		Log.e(TAG, content);
	}
}
