/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	/** The stand-in's login answers at once and starts no activity, so no result is its own. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Always false; the SDK dispatches login results here.
					return false;
				}
			};
		}
	}
}
