/*
 * Outcomes a login hands back to its starter, carried as an int in the Result extra.
 */
package com.seldavex.Core.Accounts;

/**
 * Declaration order must keep each value equal to its ordinal, because callers index values() with
 * the int.
 */
public enum SelResultCode {
	EM_SA_SUCCESS(0),
	EM_SA_FAILED(1),
	EM_SA_USERABORT(2),
	;

	private int value;

	SelResultCode(int value) {
		this.value = value;
	}

	public int value() { return value; }
}
