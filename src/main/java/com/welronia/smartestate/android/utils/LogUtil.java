/*
 * Gates android.util.Log calls behind one process-wide, publicly writable switch that every caller
 * shares.
 */
package com.welronia.smartestate.android.utils;

import android.util.Log;

/**
 * Log switch of the OLD screens: nothing is logged while print_switch is CLOSE.
 */
public class LogUtil {

	public static final int OPEN = 1;
	public static final int CLOSE = 0;
	/**
	 * Only the value OPEN logs; any other value, not only CLOSE, silences every method.
	 */
	public static int print_switch = OPEN;

	private static final String TAG = "SmartEstate";

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		if (print_switch == OPEN) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (print_switch == OPEN) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (print_switch == OPEN) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (print_switch == OPEN) Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Uses the fixed TAG and obeys the same switch.
	 */
	public static void e(String msg) {
		e(TAG, msg);
	}
}
