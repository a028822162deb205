/*
 * onCreate records the activity for subclasses; the two string methods return "" unless
 * overridden.
 */
package com.cocos.thirdlib;

import android.app.Activity;

/** The SDK that the scripts reach through ThirdSdkHelper; each call does nothing until overridden. */
public class ThirdSdkDefault {
	/**
	 * Null until onCreate runs, which ThirdSdkHelper.init calls.
	 */
	protected Activity mActivity;

	public void onCreate(Activity activity) {
		mActivity = activity;
	}

	public void setParameter(String json) {
	}

	public void login(String json) {
	}

	public void sdkShare(String json) {
	}

	public void pay(String json) {
	}

	public String doCommand(String json) {
		return "";
	}

	public String getChannel(String json) {
		return "";
	}
}
