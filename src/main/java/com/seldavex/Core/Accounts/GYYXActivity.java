/*
 * Reuses GoogleActivity's device-account login, changing only the account type to com.gyyx.
 */
package com.seldavex.Core.Accounts;

/**
 * The GYYX SDK is not here: signs in with the device's GYYX account, the way GoogleActivity does.
 */
public class GYYXActivity extends GoogleActivity {
	@Override
	protected String accountType() {
		return "com.gyyx";
	}
}
