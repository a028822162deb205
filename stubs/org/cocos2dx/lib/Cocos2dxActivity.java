package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos2d-x engine's activity (the engine is a host): its GL thread is the main one. */
public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		// Runs the task on the main thread, unlike Cocos2d-x, which queues it to its GL thread.
		runOnUiThread(runnable);
	}
}
