/* Stand-in for the Facebook SDK, which is not used here: only the members the game calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
