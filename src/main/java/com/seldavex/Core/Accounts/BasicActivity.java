/*
 * Gives every login activity one way to hand its outcome back to the activity that started it for
 * a result, and then close.
 */
package com.seldavex.Core.Accounts;

import android.app.Activity;
import android.content.Intent;

public class BasicActivity extends Activity {
	/**
	 * Answers the activity that started this login, as SelectAccActivity.onActivityResult reads
	 * it, and finishes.
	 */
	protected void answer(SelResultCode result, String account, String authToken, String error) {
		Intent data = new Intent();
		data.putExtra("Result", result.value());
		// Echoes the caller's CustomReqID, or 0 when it is absent, so that the reply can be
		// matched to its request.
		data.putExtra("CustomReqID", getIntent().getIntExtra("CustomReqID", 0));
		data.putExtra("Account", account);
		data.putExtra("AuthToken", authToken);
		data.putExtra("Error", error);
		// Always RESULT_OK, even on failure or abort; the outcome travels in the Result extra.
		setResult(RESULT_OK, data);
		finish();
	}
}
