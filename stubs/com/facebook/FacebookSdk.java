/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. */
package com.facebook;

public final class FacebookSdk {
	private static String sApplicationId = "";
	private static String sApplicationName;

	public static String getApplicationId() { return sApplicationId; }

	/** A null id sets none: the id then reads empty, as before any was set. */
	public static void setApplicationId(String applicationId) {
		sApplicationId = applicationId != null ? applicationId : "";
	}

	public static void setApplicationName(String applicationName) { sApplicationName = applicationName; }

	/** Holds once an application id is set. */
	public static boolean isFullyInitialized() {
		// The SDK instead reports whether its initialization finished, not whether an id is set.
		return sApplicationId.length() > 0;
	}

	// The stand-in sends no app events, so these switches change nothing.
	public static void setAutoInitEnabled(boolean enabled) { }

	public static void setAdvertiserIDCollectionEnabled(boolean enabled) { }

	public static void setAutoLogAppEventsEnabled(boolean enabled) { }
}
