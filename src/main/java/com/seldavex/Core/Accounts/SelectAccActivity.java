/*
 * Launches a provider login activity on behalf of native code and reports the outcome through
 * native callbacks. Fetch posts FetchAccImp to the handler, which maps an AccountType code to an
 * activity name and calls StartAct. StartAct records mPendingReqID and posts the launch, carrying
 * the id as the CustomReqID extra. onActivityResult reads the returned extras and calls OnResult,
 * OnError or OnCancel. onCreate calls Init with the files path and Android ID.
 */
package com.seldavex.Core.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.facebook.FacebookSdk;

public class SelectAccActivity extends BasicActivity {
	/**
	 * Reassigned to every newly created instance in onCreate, and FetchAccImp starts logins
	 * through it, so a login may be launched from the latest activity rather than the one Fetch
	 * was called on.
	 */
	protected static SelectAccActivity msThis = null;
	/**
	 * Created in onCreate on the thread running it, so posted work runs there; Fetch and StartAct
	 * post to it and therefore need onCreate to have run first.
	 */
	Handler mhandler;
	/** The CustomReqID of the login that StartAct launched last. */
	int mPendingReqID;


	/**
	 * FetchAccImp uses this only to tell whether a type was matched; no case selects
	 * EM_ActType_Apple, so an Apple request is treated as unsupported.
	 */
	enum ActivityType {
		EM_ActType_None(0),
		EM_ActType_Google(1),        // Google Play Account
		EM_ActType_Facebook(2),		// Facebook account
		EM_ActType_Apple(3),        // Apple Account
        EM_ActType_GYYX(4),
		;
		private int value;
	    ActivityType(int value) {
	        this.value = value;
	    }
	    public int value() { return value; }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		msThis = this;
		mhandler = new Handler();
		super.onCreate(savedInstanceState);
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Init(getFilesDir().getPath(), android_id);

		// FB
		if (FacebookSdk.getApplicationId().length() > 0) {
			FacebookSdk.setAutoInitEnabled(true);
			FacebookSdk.setAdvertiserIDCollectionEnabled(true);
			FacebookSdk.setAutoLogAppEventsEnabled(true);

			Log.w("AccountLogin","App::FacebookSdk.sdkInitialize AutoInitEnabled AdvertiserIDCollectionEnabled AutoLogAppEventsEnabled");
		}
	}


	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// The request code is never compared. The request is identified by the CustomReqID extra,
		// which the launched activity must return alongside Result. A result with no data, as when
		// the user leaves the login with the back button, cancels the login that StartAct launched.
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null) {
			OnCancel(mPendingReqID);
			return;
		}
		try {
			Bundle bundle 		= data.getExtras();
			// Bundle.getInt yields 0 for a missing key, so a result without CustomReqID is
			// reported under id 0, not under mPendingReqID.
			int	   res_code 	= bundle.getInt("Result");
			int	   req_id		= bundle.getInt("CustomReqID");
			SelResultCode [] ct = SelResultCode.values();

			// A Result outside SelResultCode's range throws here. The catch reports it to native
			// code as an error of the pending login.
			SelResultCode iResult = ct[res_code];

			// Any other SelResultCode value makes no native call.
			if (iResult ==  SelResultCode.EM_SA_SUCCESS)
				OnResult(bundle.getString("Account"), bundle.getString("AuthToken"), req_id);
			else if (iResult ==  SelResultCode.EM_SA_FAILED)
			{
				String error = bundle.getString("Error");
				OnError(req_id, error);
				Log.w("AccountLogin","onActivityResult Error:" + error);
			}
			else if (iResult ==  SelResultCode.EM_SA_USERABORT) {
				OnCancel(req_id);
			}

		} catch (Exception e) {
			Log.w("AccountLogin", Log.getStackTraceString(e));
			OnError(mPendingReqID, e.toString());
		}
	}


	/**
	 * Implemented in native code; the On callbacks get the CustomReqID the launched activity
	 * returned, or mPendingReqID when there is no data or decoding throws.
	 */
	protected native void Init(String userPath, String AndroidID);
	protected native void OnResult(String strID, String strData,int iCustomReqID);
	protected native void OnCancel(int iCustomReqID);
	protected native void OnError(int iCustomReqID,String strError);

	public native void SimulateClicked(int btnid);

	/**
	 * Kept until a Facebook fetch, when FetchAccImp hands them to FacebookActivity.setConfig, so
	 * SetFBAppInfo must be called before that fetch for the values to be set.
	 */
	String mFBAppID;
	String mFBAppName;
	public void SetFBAppInfo(String strID,String strName)
	{
		mFBAppID = strID;
		mFBAppName = strName;

		if (FacebookSdk.getApplicationId().length() > 0) {
			FacebookSdk.setAutoInitEnabled(true);
			FacebookSdk.setAdvertiserIDCollectionEnabled(true);
			FacebookSdk.setAutoLogAppEventsEnabled(true);

			Log.w("AccountLogin","App::FacebookSdk.sdkInitialize AutoInitEnabled AdvertiserIDCollectionEnabled AutoLogAppEventsEnabled");
		}


		Log.w("AccountLogin","App::FacebookSdk.sdkInitialize ");

	}
	@SuppressWarnings("deprecation")
	public void StartAct(final String className, final int iRequestID )
	{
		Log.w("AccountLogin", "Start Activity - " + className + " CustomRequest: " + iRequestID );
		// Recorded on the calling thread before the launch is posted, so a second StartAct before
		// the first result overwrites it, and a later data-less result cancels the newer id.
		mPendingReqID = iRequestID;

		mhandler.post(new Runnable() {
			@Override
			public void run()
			{
				Intent intent = new Intent();
				// className must be the simple name of an activity in com.seldavex.Core.Accounts.
				intent.setClassName(getApplicationContext(), "com.seldavex.Core.Accounts." + className );
				Bundle bundle = new Bundle();
				bundle.putInt("CustomReqID",iRequestID);
				intent.putExtras(bundle);

				// The fixed request code 100000 is not checked in onActivityResult.
				startActivityForResult(intent, 100000 );
			}
		});
	}

	public void StartAct(final Class<?> cls, final int iRequestID )
	{
		mPendingReqID = iRequestID;
		mhandler.post(new Runnable() {
			@Override
			public void run()
			{
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),cls );
				Bundle bundle = new Bundle();
				bundle.putInt("CustomReqID",iRequestID);

				intent.putExtras(bundle);

				startActivityForResult(intent, 100000 );
			}
		});
	}

	protected void FetchAccImp(final int iType,final int iRequestID )
	{
		String className = "";
		ActivityType synctype = ActivityType.EM_ActType_None;

		AccountType[] ct = AccountType.values();

		// iType is the AccountType code; for example, 2 selects EM_AccType_Facebook and launches
		// FacebookActivity. A code outside 0 to 4 throws ArrayIndexOutOfBoundsException on the
		// handler thread.
		AccountType	curtype = ct[iType];

		switch (curtype)
		{
			case EM_AccType_Google:
				className = "GoogleActivity";
				synctype = ActivityType.EM_ActType_Google;
				break;
			case EM_AccType_Facebook:
			{
				FacebookActivity.setConfig(mFBAppID, mFBAppName);

				className = "FacebookActivity";
				synctype = ActivityType.EM_ActType_Facebook;
			}
			break;
			case EM_AccType_GYYX:
			{
				className = "GYYXActivity";
				synctype = ActivityType.EM_ActType_GYYX;
			}
			break;
			default:
				break;
		}

		// Codes 0 and 3 reach here, log, and return without any native callback for the request.
		if (synctype == ActivityType.EM_ActType_None) {
			Log.w("AccountLogin", "Type isn't supported" );
			return;
		}

		msThis.StartAct(className, iRequestID);
	}

	public void Fetch(final int iType,final int iRequestID ) {
		// run the fetch on the UI thread
		mhandler.post(new Runnable() {
			@Override
			public void run()
			{
				FetchAccImp(iType, iRequestID);
			}

		});

	}

	/////////
	protected boolean checkFBInfo() {
		return FacebookSdk.isFullyInitialized() &&
				FacebookSdk.getApplicationId() != null &&
				(FacebookSdk.getApplicationId().length() > 0);
	}


	protected void onResume() {
		if ( checkFBInfo() )
		{
			Log.w("AppEventsLogger", "AppEventsLogger.activateApp: " + this );
			FacebookSdk.setAutoLogAppEventsEnabled(true);
		}
		super.onResume();

	}

	protected void onPause() {
		if (checkFBInfo() )
		{

		}
		super.onPause();
	}

	public void TestCrash()
	{
		throw new RuntimeException("This is a crash");
	}

}
