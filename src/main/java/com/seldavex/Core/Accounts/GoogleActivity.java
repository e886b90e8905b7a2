/*
 * Asks Android's AccountManager for a token as soon as the activity is created. Every branch,
 * whether no account, success, cancel or error, ends in BasicActivity.answer, which finishes the
 * activity.
 */
package com.seldavex.Core.Accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

/**
 * Signs in with the first account of accountType() on the device and answers its auth token.
 */
public class GoogleActivity extends BasicActivity {
	/**
	 * Subclasses override this to sign in with another account type; onCreate reads it twice, for
	 * the lookup and for the error text.
	 */
	protected String accountType() {
		return "com.google";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType(accountType());
		// With no account the login fails at once, and the error names the type, as in "No
		// com.google account on this device".
		if (accounts.length == 0) {
			answer(SelResultCode.EM_SA_FAILED, null, null, "No " + accountType() + " account on this device");
			return;
		}

		// Only the first matching account is used. Because an activity is passed, the system may
		// show its own prompt, and the callback runs once that ends, on the main thread since no
		// handler is given.
		manager.getAuthToken(accounts[0], "oauth2:email", null, this, new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
				try {
					Bundle result = future.getResult();
					answer(SelResultCode.EM_SA_SUCCESS, result.getString(AccountManager.KEY_ACCOUNT_NAME),
							result.getString(AccountManager.KEY_AUTHTOKEN), null);
				} catch (OperationCanceledException e) {
					// Cancellation, as when the user refuses the prompt, is reported as an abort
					// rather than a failure.
					answer(SelResultCode.EM_SA_USERABORT, null, null, null);
				} catch (Exception e) {
					// Any other error, such as an authenticator or network failure, becomes a
					// failure carrying the exception's message.
					answer(SelResultCode.EM_SA_FAILED, null, null, e.getMessage());
				}
			}
		}, null);
	}
}
