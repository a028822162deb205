/*
 * Starts one thread per payment that runs PayTask.payV2 with the game activity held by
 * ThirdSdkHelper, then maps the returned resultStatus to a message.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkHelper;

import java.util.Map;

/** Pays an order with Alipay and reports the outcome to the scripts as a "PayResult" callback. */
public class ZFBPayObject {
	private static final String TAG = "ThirdSdkHelper";
	private static final ZFBPayObject instance = new ZFBPayObject();

	public static ZFBPayObject getInstance() {
		return instance;
	}

	public void alipay(final String orderString) {
		// The Alipay SDK must not be called on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Activity activity = ThirdSdkHelper.getInstance().getGameActivity();
				Map<String, String> result = new PayTask(activity).payV2(orderString, true);
				Log.d(TAG, "支付宝结果:" + result);
				String status = result.get("resultStatus");
				// 9000 gives the success text and 6001 the cancelled text; anything else,
				// including a missing status, gives the failure text.
				NativeCallJS.nativeCallback(activity, "PayResult",
						"9000".equals(status) ? "支付成功" : "6001".equals(status) ? "您已取消付款!" : "支付失败!");
			}
		}).start();
	}
}
