/*
 * Handles WeChat answers in this app's wxapi package, adding login handling on top of
 * WXPayEntryActivity.
 */
package com.tencent.tmgp.szh.xiaoyao.zlmz.wxapi;

import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/** Receives WeChat's answers to login and share; a login gives the scripts its code, or "". */
public class WXEntryActivity extends WXPayEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		// Any error code other than ERR_OK, such as a user cancel, sends "".
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), "login",
					resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "");
		}
		// Every answer, login included, still goes to the parent.
		super.onResp(resp);
	}
}
