/*
 * Builds a script line from a command and its result and queues it to the engine; the activity
 * must be a Cocos2dxActivity or the cast throws.
 */
package com.cocos.thirdlib;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class NativeCallJS {
	/** Hands a result to the scripts: calls their nativeCallback(cmd, result) on the GL thread. */
	public static void nativeCallback(Activity activity, String cmd, String result) {
		// quote escapes and wraps each string, so login with C0DE becomes
		// nativeCallback("login","C0DE").
		final String script = "nativeCallback(" + JSONObject.quote(cmd) + "," + JSONObject.quote(result) + ")";
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}
}
