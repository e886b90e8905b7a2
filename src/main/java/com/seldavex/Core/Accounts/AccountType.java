/*
 * Account providers with fixed integer codes; FetchAccImp indexes values() with the code, so each
 * constant's position must equal its value.
 */
package com.seldavex.Core.Accounts;

public enum AccountType {
    EM_AccType_None(0),
    EM_AccType_Google(1),        // Google Play Account
    EM_AccType_Facebook(2),		// Facebook account
    EM_AccType_Apple(3),		// Apple
    EM_AccType_GYYX(4),			// GYYX
    ;

    private int value;

    AccountType(int value) {
        this.value = value;
    }

    public int value() { return value; }
}
