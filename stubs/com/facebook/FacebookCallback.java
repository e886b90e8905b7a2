/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
