/*
 * Drives each login type through Main the way the engine does, then checks through the engine log
 * what the engine hears back. login() plays both sides: Main starts a login activity for a result,
 * the test builds that activity from the same intent, and its result is fed back to Main. setUp
 * clears the Facebook app id and the current token, so that each test starts with no configured
 * app and no signed-in user.
 */
package com.seldavex.Core.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.seldavex.Core.Konstruct.EngineLog;
import com.seldavex.lunaex.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	Main main;

	@Before
	public void setUp() {
		FacebookSdk.setApplicationId("");
		AccessToken.setCurrentAccessToken(null);
		// setup() takes Main through create, start and resume, so its own onCreate has run.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Fetches as the engine does, runs the login that Main started, and returns what the engine got. */
	private String login(int type, int reqId, Class<? extends Activity> expected) {
		main.Fetch(type, reqId);
		// Idling runs anything Fetch posted, so the login activity has been started before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertEquals(reqId, started.getIntExtra("CustomReqID", 0));

		// The activity is built from the intent Main started, so it sees the same CustomReqID.
		Activity login = Robolectric.buildActivity(expected, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Every login must finish itself; one left open would fail here.
		assertTrue(login.isFinishing());
		// Hands the login's result code and intent to Main as the system would, and Main then
		// reports to the engine.
		shadowOf(main).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return EngineLog.last();
	}

	private void addAccount(String name, String type, String token) {
		AccountManager manager = AccountManager.get(main);
		Account account = new Account(name, type);
		// Adding the account explicitly skips any authenticator, and caching the token for
		// "oauth2:email" lets getAuthToken answer without a prompt.
		manager.addAccountExplicitly(account, null, null);
		manager.setAuthToken(account, "oauth2:email", token);
	}

	@Test
	public void googleLoginReachesTheEngine() {
		// Type 1 is the Google login; with no account yet the engine gets OnError for request 5.
		assertEquals("SelectAccActivity.OnError(5, No com.google account on this device)",
				login(1, 5, GoogleActivity.class));
		addAccount("player@example.com", "com.google", "google-token");
		// Once an account exists, the engine gets its name and token with request id 7.
		assertEquals("SelectAccActivity.OnResult(player@example.com, google-token, 7)",
				login(1, 7, GoogleActivity.class));
	}

	@Test
	public void leavingTheLoginWithBackCancelsTheRequest() {
		main.Fetch(1, 6);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED with no data is what backing out of a login yields; Main must still tell
		// the engine OnCancel with the request id.
		shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals("SelectAccActivity.OnCancel(6)", EngineLog.last());
	}

	@Test
	public void gyyxLoginTakesItsOwnAccountType() {
		// A Google account is added as well, to show that type 4 picks the com.gyyx account and
		// not just any account.
		addAccount("player@example.com", "com.google", "google-token");
		addAccount("gyyx-player", "com.gyyx", "gyyx-token");
		assertEquals("SelectAccActivity.OnResult(gyyx-player, gyyx-token, 9)", login(4, 9, GYYXActivity.class));
	}

	@Test
	public void facebookLoginReachesTheEngine() {
		// Type 2 is the Facebook login. Without an app id it fails, after SetFBAppInfo and with no
		// token it reports a cancel, and with a current token it succeeds.
		assertEquals("SelectAccActivity.OnError(1, No Facebook application id is set)",
				login(2, 1, FacebookActivity.class));
		main.SetFBAppInfo("fb-app", "Luna EX");
		assertEquals("SelectAccActivity.OnCancel(2)", login(2, 2, FacebookActivity.class));
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
		assertEquals("SelectAccActivity.OnResult(fb-user, fb-token, 3)", login(2, 3, FacebookActivity.class));
	}

	@Test
	public void unsupportedTypesStartNothing() {
		// Types 0 and 3 have no login activity.
		main.Fetch(0, 1);
		main.Fetch(3, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		int unsupported = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AccountLogin"))
			if (item.msg.equals("Type isn't supported"))
				unsupported++;
		// Each unsupported Fetch logs exactly one "Type isn't supported" line under AccountLogin.
		assertEquals(2, unsupported);
	}
}
