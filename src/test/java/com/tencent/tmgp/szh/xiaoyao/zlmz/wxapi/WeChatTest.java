/*
 * Installs a WeChat package that the open SDK accepts, starts AppActivity, then drives each
 * request through ThirdSdkHelper and reads it back from the intent the SDK starts. Answers travel
 * the other way: answer builds a response, sends it as the WeChat package would, starts the entry
 * activity with the resulting intent and returns the last script logged. The tests share
 * GameTest.scripts, which collects every script of the test, so the newest one is the answer's.
 */
package com.tencent.tmgp.szh.xiaoyao.zlmz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.cocos.thirdlib.ThirdSdkHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The WeChat jobs, with a WeChat app that the tests install: requests out, answers back. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The signature is read from the SDK's own WX_APP_SIGNATURE field, so the SDK's check of
		// the WeChat package passes.
		wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.metaData = new Bundle();
		wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
		shadowOf(app.getPackageManager()).installPackage(wechat);
		// AppActivity starts after the install, so the helpers are set up with WeChat already
		// present.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	private Intent sent() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s. getNextStartedActivity then removes the
		// intent, so the next call sees the following one, or null if none came.
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		return shadowOf(app).getNextStartedActivity();
	}

	private String answer(BaseResp resp, Class<? extends Activity> entry) throws Exception {
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = entry.getName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// Sending from a context of the WeChat package makes the message come from WeChat, and
		// sent() picks up the intent it starts.
		MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args);
		Activity activity = Robolectric.buildActivity(entry, sent()).setup().get();
		// The entry activity must finish itself after handling the answer.
		assertTrue(activity.isFinishing());
		// scripts(0) idles once and returns at once; the last script is this answer's.
		List<String> scripts = GameTest.scripts(0);
		return scripts.get(scripts.size() - 1);
	}

	@Test
	public void isWXInstalledCallsBack1() throws Exception {
		ThirdSdkHelper.doCommand("{\"cmd\":\"isWXInstalled\"}");
		// With WeChat installed the answer is "1", unlike the "" in GameTest.
		assertEquals("nativeCallback(\"isWXInstalled\",\"1\")", GameTest.scripts(1).get(0));
	}

	@Test
	public void loginSendsAuthAndAnswerReachesScripts() throws Exception {
		ThirdSdkHelper.login("{}");
		assertEquals("snsapi_userinfo", new SendAuth.Req(sent().getExtras()).scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "C0DE";
		// A new SendAuth.Resp has errCode 0, which is ERR_OK, so the code goes through; a cancel
		// gives "".
		assertEquals("nativeCallback(\"login\",\"C0DE\")", answer(resp, WXEntryActivity.class));
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		assertEquals("nativeCallback(\"login\",\"\")", answer(resp, WXEntryActivity.class));
	}

	@Test
	public void sdkShareSendsTextImageAndLink() throws Exception {
		ThirdSdkHelper.sdkShare("{\"scene\":1,\"type\":0,\"content\":\"hello\"}");
		SendMessageToWX.Req req = new SendMessageToWX.Req(sent().getExtras());
		assertEquals(1, req.scene);
		assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);

		File img = File.createTempFile("share", ".png");
		Files.write(img.toPath(), new byte[] {1, 2, 3});
		ThirdSdkHelper.sdkShare("{\"type\":1,\"content\":\"" + img + "\"}");
		// Type 1 sends content as the image path.
		assertEquals(img.toString(), ((WXImageObject) new SendMessageToWX.Req(sent().getExtras()).message.mediaObject).imagePath);

		ThirdSdkHelper.sdkShare("{\"type\":2,\"content\":\"https://example.com/\",\"title\":\"T\",\"des\":\"D\"}");
		req = new SendMessageToWX.Req(sent().getExtras());
		// A JSON message with no scene gives scene 0.
		assertEquals(0, req.scene);
		assertEquals("T", req.message.title);
		assertEquals("https://example.com/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void payType1SendsPayReq() throws Exception {
		// pay_type 1 routes the order to WeChat; the other keys fill the PayReq.
		ThirdSdkHelper.pay("{\"pay_type\":1,\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
		PayReq req = new PayReq();
		req.fromBundle(sent().getExtras());
		assertEquals("pre", req.prepayId);
		assertEquals("Sign=WXPay", req.packageValue);
	}

	@Test
	public void payResultReachesScripts() throws Exception {
		PayResp resp = new PayResp();
		// A new PayResp also has errCode 0, so it reports success; cancel and ERR_COMM give the
		// cancelled and failure texts.
		assertEquals("nativeCallback(\"PayResult\",\"支付成功\")", answer(resp, WXPayEntryActivity.class));
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		assertEquals("nativeCallback(\"PayResult\",\"您已取消付款!\")", answer(resp, WXPayEntryActivity.class));
		resp.errCode = BaseResp.ErrCode.ERR_COMM;
		assertEquals("nativeCallback(\"PayResult\",\"支付失败!\")", answer(resp, WXPayEntryActivity.class));
	}
}
