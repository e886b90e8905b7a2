/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. */
package com.facebook;

public final class AccessToken {
	private static AccessToken sCurrent;

	private final String mToken;
	private final String mUserId;

	public AccessToken(String token, String userId) {
		mToken = token;
		mUserId = userId;
	}

	public String getToken() { return mToken; }

	public String getUserId() { return mUserId; }

	/** The signed-in user's token, or null when nobody is signed in. */
	public static AccessToken getCurrentAccessToken() { return sCurrent; }

	/**
	 * Only stores it; the SDK also caches and broadcasts it.
	 */
	public static void setCurrentAccessToken(AccessToken token) { sCurrent = token; }
}
