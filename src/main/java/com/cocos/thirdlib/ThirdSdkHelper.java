/*
 * One eagerly built instance keeps the activity and SDK set by init; the static entry points reach
 * them through that instance.
 */
package com.cocos.thirdlib;

import android.app.Activity;

/**
 * Holds the game activity and the SDK in use. The engine's script bridge calls only static methods,
 * so each call of the scripts is a static method here that hands on to the SDK.
 */
public class ThirdSdkHelper {
	private static final ThirdSdkHelper instance = new ThirdSdkHelper();
	private Activity mActivity;
	private ThirdSdkDefault mSdk;

	public static ThirdSdkHelper getInstance() {
		return instance;
	}

	public void init(Activity activity, ThirdSdkDefault sdk) {
		mActivity = activity;
		// Both fields are set before sdk.onCreate, so the SDK can already reach getGameActivity
		// there.
		mSdk = sdk;
		sdk.onCreate(activity);
	}

	public Activity getGameActivity() {
		return mActivity;
	}

	public static void setParameter(String json) {
		// Any static call made before init throws NullPointerException, because mSdk is still
		// null.
		instance.mSdk.setParameter(json);
	}

	public static void login(String json) {
		instance.mSdk.login(json);
	}

	public static void sdkShare(String json) {
		instance.mSdk.sdkShare(json);
	}

	public static void pay(String json) {
		instance.mSdk.pay(json);
	}

	public static String doCommand(String json) {
		return instance.mSdk.doCommand(json);
	}

	public static String getChannel(String json) {
		return instance.mSdk.getChannel(json);
	}
}
