/*
 * Builds WeChat login, share and pay requests and sends them through one IWXAPI, which init
 * creates and registers for the app id. init must run before any other method, since api is null
 * until then and every method dereferences it. A request that sendReq refuses is only logged, so
 * the scripts get no callback for it.
 */
package cn.cocos.weixinsdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the game's requests to WeChat; WeChat answers at the wxapi activities. */
public class WeiXinSdkHelper {
	private static final String TAG = "ThirdSdkHelper";
	private static final WeiXinSdkHelper instance = new WeiXinSdkHelper();
	private IWXAPI api;

	public static WeiXinSdkHelper getInstance() {
		return instance;
	}

	public void init(Activity activity, String appId) {
		api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	public void requestToken() {
		SendAuth.Req req = new SendAuth.Req();
		// Asks for the user-info scope; WXEntryActivity later passes the returned code to the
		// scripts.
		req.scope = "snsapi_userinfo";
		send(req);
	}

	public void shareText(String text, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		// The text also serves as the message description.
		msg.description = text;
		share(msg, scene);
	}

	public void shareImg(String path, int scene) {
		WXImageObject img = new WXImageObject();
		img.setImagePath(path);
		share(new WXMediaMessage(img), scene);
	}

	public void shareUrl(String title, String des, String url, String img, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = des;
		// An empty path means no thumbnail; a null one would throw here.
		if (!img.isEmpty()) {
			msg.setThumbImage(BitmapFactory.decodeFile(img));
		}
		share(msg, scene);
	}

	public void pay(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			PayReq req = new PayReq();
			// optString gives "" for a missing key, so a partial order is still sent; malformed
			// JSON is only printed and nothing is sent.
			req.appId = jsonObject.optString("appid");
			req.partnerId = jsonObject.optString("partnerid");
			req.prepayId = jsonObject.optString("prepayid");
			req.packageValue = jsonObject.optString("package");
			req.nonceStr = jsonObject.optString("noncestr");
			req.timeStamp = jsonObject.optString("timestamp");
			req.sign = jsonObject.optString("sign");
			send(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void share(WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request; two shares in the same millisecond
		// get the same tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		send(req);
	}

	private void send(BaseReq req) {
		if (!api.sendReq(req)) {
			Log.e(TAG, "微信未发送请求: " + req.getClass().getName());
		}
	}
}
