/*
 * Turns a helper result code into readable text. The code is either one of a few small codes the
 * helper uses itself, or a billing library code offset by 10000.
 */
package com.seldavex.Core.Billing;

public class IabEnums {
	/** The billing library's response codes from 0 on. IabHelper reports them plus 10000. */
	static final String[] BILLING_RESPONSES = {
		"OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
		"Developer error", "Error", "Item already owned", "Item not owned",
	};

	public static String getResponseDesc(int code) {
		switch (code) {
			case 0: return "OK";
			case 2: return "Buy failed: no purchase data";
			case 3: return "User canceled";
			case 5: return "Exception";
			case 9: return "Billing not set up";
		}
		// For example, 10003 gives "Billing: Billing unavailable", 10020 gives "Billing response
		// code 20", and an unlisted 4 gives "Billing response code -9996".
		int billing = code - 10000;
		if (billing >= 0 && billing < BILLING_RESPONSES.length)
			return "Billing: " + BILLING_RESPONSES[billing];
		return "Billing response code " + billing;
	}
}
