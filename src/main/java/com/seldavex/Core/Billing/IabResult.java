/*
 * Pairs a numeric response with a message; any nonzero response counts as failure.
 */
package com.seldavex.Core.Billing;

/**
 * A billing result: 0 is success, IabEnums describes the others.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() { return mResponse; }

	public boolean isSuccess() { return mResponse == 0; }

	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() {
		// For example, new IabResult(0, "OK") prints as "IabResult: 0 (OK)".
		return "IabResult: " + mResponse + " (" + mMessage + ")";
	}
}
