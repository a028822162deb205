package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): no order is ever paid. */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		// Always returns 6001 without any payment, unlike Alipay's PayTask, which returns the real
		// result.
		return Collections.singletonMap("resultStatus", "6001");
	}
}
