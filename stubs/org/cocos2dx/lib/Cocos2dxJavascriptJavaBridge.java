package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x engine's script bridge: logs the script that the engine would run. */
public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		// Only logs the script, unlike Cocos2d-x, which evaluates it in the JavaScript engine.
		Log.d("Cocos2dxJavascriptJavaBridge", script);
	}
}
