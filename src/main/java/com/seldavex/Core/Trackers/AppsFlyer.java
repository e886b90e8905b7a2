/*
 * Keeps the given activity and offers config and purchase-log calls whose Java bodies return at
 * once; Init and m_devID are left to native code.
 */
package com.seldavex.Core.Trackers;

import android.app.Activity;

public class AppsFlyer {
	protected Activity m_act;

	public AppsFlyer(Activity act){
		m_act = act;
	}

	public static void setConfig(Activity act, String userid){
		return ;
	}

	public void setConfig(String userid){
		return ;
	}

	protected native void Init();
    protected static String m_devID;

	public void addPurchaseLog(String PurchaseID, String price, String currency, int quantity){
		return ;
	}
}
