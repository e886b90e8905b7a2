/*
 * Writes debug and error lines to the Android log under a settable tag, "LogManager" until it is
 * changed.
 */
package com.seldavex.Core.Billing;

import android.util.Log;

public class LogManager {
	String mTag = "LogManager";

	public void setTag(String tag) {
		mTag = tag;
	}

	public void logDebug(String msg) {
		Log.d(mTag, msg);
	}

	public void logError(String msg) {
		Log.e(mTag, msg);
	}
}
