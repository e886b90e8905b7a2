/*
 * Starts a Facebook login as soon as the activity is created, and answers the starter with the
 * user id and token, an abort, or the error message. The callback manager created in onCreate
 * links the two halves. The SDK's login screen returns through onActivityResult, which passes the
 * result to the manager. The manager then calls the registered callback, which answers and
 * finishes.
 */
package com.seldavex.Core.Accounts;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookActivity extends BasicActivity {
	/**
	 * Created in onCreate; onActivityResult relies on it being set, because it is used there
	 * without a null check.
	 */
	CallbackManager mCallbackManager;

	public static void setConfig(String appId, String appName) {
		FacebookSdk.setApplicationId(appId);
		FacebookSdk.setApplicationName(appName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				// The Facebook user id fills the Account extra and the access token string fills
				// AuthToken.
				answer(SelResultCode.EM_SA_SUCCESS, result.getAccessToken().getUserId(),
						result.getAccessToken().getToken(), null);
			}

			@Override
			public void onCancel() {
				answer(SelResultCode.EM_SA_USERABORT, null, null, null);
			}

			@Override
			public void onError(FacebookException error) {
				answer(SelResultCode.EM_SA_FAILED, null, null, error.getMessage());
			}
		});
		// Only the public_profile read permission is requested; nothing else is asked of the user.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this hand-off the SDK never sees the login screen's result, so none of the
		// callbacks above would run and the activity would stay open.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
