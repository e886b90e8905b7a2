/*
 * Logs a warning when the activity is created, and does nothing else.
 */
package com.seldavex.Core.Trackers;

import android.os.Bundle;
import android.util.Log;

public class AFDeeplink {
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("AppsFlyer_4.6.2", "Deeplink...");
	}
}
