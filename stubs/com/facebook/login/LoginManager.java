/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. Its login
 * shows no screen: it answers the registered callback at once from the SDK's state. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
	private static final LoginManager sInstance = new LoginManager();

	private FacebookCallback<LoginResult> mCallback;

	public static LoginManager getInstance() { return sInstance; }

	/**
	 * Ignores callbackManager; the SDK routes results through it from onActivityResult.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken current = AccessToken.getCurrentAccessToken();
		if (!FacebookSdk.isFullyInitialized())
			mCallback.onError(new FacebookException("No Facebook application id is set"));
		else if (current == null)
			mCallback.onCancel();
		else
			mCallback.onSuccess(new LoginResult(current));
	}
}
