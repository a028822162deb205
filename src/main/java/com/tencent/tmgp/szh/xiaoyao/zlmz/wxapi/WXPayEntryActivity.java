/*
 * Receives the WeChat SDK's payment callback, reports the result to the game's script side through
 * NativeCallJS under the "PayResult" key, and then closes. The IWXAPI created in onCreate is
 * reused by onNewIntent, so a result delivered to an instance that is already running is handled
 * the same way.
 */
package com.tencent.tmgp.szh.xiaoyao.zlmz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private static final String TAG = "ThirdSdkHelper";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest one rather
		// than the intent that first created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only payment responses are reported; any other response type goes straight to finish
		// without a callback.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			
			// Every code but OK and user cancel is reported as a failure.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), "PayResult", "支付成功");
			}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				
				NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), "PayResult", "您已取消付款!");
			}else{
				
				NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), "PayResult", "支付失败!");
			}
		}
		// This runs for every response, including non-payment ones, so the activity never stays
		// open after a result arrives.
		finish();
	}
}
