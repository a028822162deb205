/*
 * Routes calls from the game's script layer to native SDKs: WeChat for login, sharing and payment,
 * Alipay for payment, and OSS for file upload and download. Every entry point takes a JSON string.
 * onCreate sets up the WeChat helper that login, share, pay and the install check then use.
 * setParameter builds the OSS client and hands it to AliOSSHelper, which the file commands go
 * through. Asynchronous results go back through NativeCallJS.nativeCallback, keyed by command
 * name, while doCommand returns a few answers directly as a string.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.cocos.aliosssdk.AliOSSHelper;
import cn.cocos.weixinsdk.WeiXinSdkHelper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alipay.sdk.pay.demo.ZFBPayObject;
import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkDefault;
import com.cocos.thirdlib.ThirdSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Lxky extends ThirdSdkDefault {
	/**
	 * This tag matches the one in the payment activity, so both classes' logs appear under one
	 * filter.
	 */
	private static String TAG = "ThirdSdkHelper";
	private String accessToken;
	private String refreshToken;

	private String user_openId;
	private String scope;
	
	/**
	 * These strings are both the "cmd" values matched in doCommand and the keys under which
	 * results are sent back to the script side.
	 */
	final static String CMD_GETCHANNEL = "getChannel";
	final static String CMD_ISWXINSTALLED = "isWXInstalled";
	final static String CMD_PUTFILE=     "putFile";
	final static String CMD_DOWNLOADFILE = "downLoadFile";

	@Override 
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		WeiXinSdkHelper.getInstance().init(activity, "YOUR_WECHAT_APP_ID");
		

	}


	
	@Override
	public void setParameter(final String json) {
        // Parsing and client construction run on a new thread, so setParameter returns before the
        // OSS client exists. A JSONException is logged and leaves no client set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootObject = new JSONObject(json);
                    // getJSONObject throws JSONException when "aliosssdk" is absent, so a missing
                    // section ends up in the catch below rather than skipping the block.
                    JSONObject aliossObject = rootObject.getJSONObject("aliosssdk");
                    if (aliossObject != null) {
                        String id = aliossObject.optString("id", "");
                        String secret = aliossObject.optString("secret", "");
                        String endPoint = aliossObject.optString("endPoint", "");

                        // Timeouts are given in seconds and multiplied by 1000 further down. For
                        // example, the default of 15 becomes 15000 ms.
                        int  connectionTimeout = aliossObject.optInt("connectionTimeout",15);
                        int  socketTimeout = aliossObject.optInt("socketTimeout",15);
                        int maxRequest = aliossObject.optInt("maxRequest",5);
                        int errorRetry = aliossObject.optInt("errorRetry",2);

                        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(id, secret);
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(connectionTimeout*1000);
                        conf.setSocketTimeout(socketTimeout*1000); // socket超时，默认15秒
                        conf.setMaxConcurrentRequest(maxRequest); // 最大并发请求数，默认5个
                        conf.setMaxErrorRetry(errorRetry); // 失败后最大重试次数，默认2次

                        OSSClient oss = new OSSClient(mActivity, endPoint, credentialProvider, conf);
                        AliOSSHelper.getInstance().init(oss);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "设置参数错误");
                    e.printStackTrace();
                }
            }
        }).start();
	}

	@Override
	public void login(String json){
	    Log.d(TAG,"login："+json);
		// Apart from being logged, the json is not used; login always starts a WeChat token
		// request.
		WeiXinSdkHelper.getInstance().requestToken();
	}

	@Override
	public void sdkShare(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// Missing fields default to a scene of 0 and a type of 0, so a bare "{}" shares an
			// empty text.
			final int scene = jsonObject.optInt("scene",0);
			final int type = jsonObject.optInt("type",0);
			final String content = jsonObject.optString("content","");

			Log.d(TAG,"sdkShare:"+json);
			if (type == 0){
				Log.d(TAG,"文本："+content);
				WeiXinSdkHelper.getInstance().shareText(content, scene);
			} else if(1 == type){
				Log.d(TAG,"图片："+content);
				// Image sharing runs on its own thread, while text and link shares run on the
				// caller's thread.
				new Thread(new Runnable() {
				    @Override
				    public void run() {
				        WeiXinSdkHelper.getInstance().shareImg(content, scene);
				    }
				}).start();

			} else {
				Log.d(TAG,"链接："+content);
				String title = jsonObject.optString("title","");
				String des = jsonObject.optString("des","");
				String img = jsonObject.optString("img","");
				WeiXinSdkHelper.getInstance().shareUrl(title, des, content, img, scene);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	protected void putFile(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The JSON key is spelled "buket". optString yields "" when a key is absent.
			String bucket = jsonObject.optString("buket");
			String key = jsonObject.optString("key");
			final String path = jsonObject.optString("path");

			// Only success is reported, under "putFile". The FileComplete object also supplies the
			// local path through getPath.
			AliOSSHelper.getInstance().putFile(bucket, key, new AliOSSHelper.FileComplete() {
				@Override
				public void onSuccess(String result) {
					Log.d(TAG,"上传文件到alioss成功:"+result);
					NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), CMD_PUTFILE, result);
				}
            
                @Override
                public String getPath() {
                    return path;
                }
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected void downLoadFile(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String bucket = jsonObject.optString("buket");
			String key = jsonObject.optString("key");
			final String path = jsonObject.optString("path");
	
			// Mirrors putFile, but reports the result under "downLoadFile".
			AliOSSHelper.getInstance().downLoadFile(bucket, key, new AliOSSHelper.FileComplete() {
				@Override
				public void onSuccess(String result) {
					Log.d(TAG,"从alioss下载文件成功:"+result);
					NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), CMD_DOWNLOADFILE, result);
				}
            
                @Override
                public String getPath() {
                    return path;
                }
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public String doCommand(final String json) {
       // File commands and the install check are posted to the UI thread and answered by callback,
       // so the return value never waits for them. The same json is then parsed a second time
       // below for the commands that answer directly.
       mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                      String cmd = "";
                      String param = "";
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            cmd = jsonObject.optString("cmd", "");
                            param = jsonObject.optString("param", "");

                            if(cmd.equals(CMD_PUTFILE)){
                              putFile(param);
                            } else if(cmd.equals(CMD_DOWNLOADFILE)){
                              downLoadFile(param);
                            }else if(cmd.equals(CMD_ISWXINSTALLED)){
                              // Sends "1" when WeChat is installed and an empty string otherwise.
                              NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), CMD_ISWXINSTALLED, WeiXinSdkHelper.getInstance().isWXAppInstalled()?"1":"");
                            }

                        } catch (JSONException e) {
                          e.printStackTrace();

                        }

                    }
                });

		Log.d(TAG,"doCommand:"+json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String cmd = jsonObject.optString("cmd","");
			String param = jsonObject.optString("param","");
			// A param of "1" selects landscape; any other value, including a missing one, selects
			// portrait.
			if (cmd.equals("changeOrientation")){
				if (param.equals("1")){
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					Log.d("横屏>>>>>","SCREEN_ORIENTATION_LANDSCAPE: ");
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Log.d("竖屏>>>>>","SCREEN_ORIENTATION_LANDSCAPE: ");
				}
			}else if(cmd.equals("getVersion")){
				PackageManager pckMan = mActivity.getPackageManager();
				PackageInfo pckInfo;
				try {
					pckInfo = pckMan.getPackageInfo(mActivity.getPackageName(), 0);
					Log.d(TAG, "获取版本"+pckInfo.versionName);
					// getVersion is the only command that returns a non-empty string, namely the
					// package's versionName.
					return pckInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return "";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every other command, and any parse failure, returns an empty string.
		return "";
	}



	@Override
	public void pay(final String json) {

				 Log.d(TAG,"支付str:"+json);
				try {
				    
					JSONObject jsonObject = new JSONObject(json);
					// A pay_type of 1 passes the whole json to WeChat, and 2 passes "orderString"
					// to Alipay. Other values do nothing. A missing pay_type makes getInt throw,
					// so the error is logged and no payment starts.
					int  payWay = jsonObject.getInt("pay_type");
					switch (payWay) {
					case 1:{
						WeiXinSdkHelper.getInstance().pay(json);

						break;
					}			
					case 2:{

						String orderString = jsonObject.getString("orderString");
						ZFBPayObject.getInstance().alipay(orderString); 
						
						break;
					}
					default:
						break;
					}
                    
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
	}
	

	@Override
	public String getChannel(String json){

		// The same channel string is returned whatever json is passed.
		return "xiaoyao_app";
	}
}
