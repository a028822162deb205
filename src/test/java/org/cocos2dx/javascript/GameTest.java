/*
 * Starts AppActivity before each test, then calls ThirdSdkHelper's static entry points as the
 * scripts would. It checks return values, activity state and the scripts that reach the engine.
 * The stub bridge logs each script under its own tag, and scripts() reads that log back after
 * running the main looper, where the stub activity posts them. The OSS tests start a local
 * OssServer and point the helper at it through setParameter.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.cocos.aliosssdk.AliOSSHelper;
import cn.cocos.weixinsdk.WeiXinSdkHelper;

import com.cocos.thirdlib.ThirdSdkHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stub.OssServer;

/** The jobs that the scripts start through ThirdSdkHelper, without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private AppActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The scripts that the engine has been given, once count of them have come or 3 s have passed. */
	public static List<String> scripts(int count) throws InterruptedException {
		List<String> scripts = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			// Running the main looper delivers the scripts queued by runOnGLThread, which get
			// logged only then.
			shadowOf(Looper.getMainLooper()).idle();
			// The list is rebuilt from the whole log on each pass, so it holds every script of
			// this test, not only new ones; count 0 returns after one pass.
			scripts.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
				scripts.add(item.msg);
			}
			if (scripts.size() >= count) {
				break;
			}
			Thread.sleep(50);
		}
		return scripts;
	}

	@Test
	public void startSetsUpHelperWithGameActivityAndWeChat() {
		assertSame(activity, ThirdSdkHelper.getInstance().getGameActivity());
		// No WeChat package is installed in these tests.
		assertFalse(WeiXinSdkHelper.getInstance().isWXAppInstalled());
	}

	@Test
	public void getChannel() {
		assertEquals("xiaoyao_app", ThirdSdkHelper.getChannel("{}"));
	}

	@Test
	public void getVersionReturnsVersionName() {
		assertEquals("1.0.0", ThirdSdkHelper.doCommand("{\"cmd\":\"getVersion\"}"));
	}

	@Test
	public void changeOrientationLandscapeOnlyFor1() {
		ThirdSdkHelper.doCommand("{\"cmd\":\"changeOrientation\",\"param\":\"1\"}");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Without param the orientation turns to portrait; only "1" gives landscape.
		ThirdSdkHelper.doCommand("{\"cmd\":\"changeOrientation\"}");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void isWXInstalledCallsBackEmptyWithoutWeChat() throws Exception {
		ThirdSdkHelper.doCommand("{\"cmd\":\"isWXInstalled\"}");
		assertEquals("[nativeCallback(\"isWXInstalled\",\"\")]", scripts(1).toString());
	}

	@Test
	public void alipayCallsBackUnpaidAndBadPayTypesDoNothing() throws Exception {
		ThirdSdkHelper.pay("{\"orderString\":\"o\"}");
		ThirdSdkHelper.pay("{\"pay_type\":3,\"orderString\":\"o\"}");
		ThirdSdkHelper.pay("{\"pay_type\":2,\"orderString\":\"o\"}");
		// Only pay_type 2 reaches Alipay, whose stub PayTask answers 6001. The test waits for two
		// scripts but finds one, which shows the other two calls send nothing.
		assertEquals("[nativeCallback(\"PayResult\",\"您已取消付款!\")]", scripts(2).toString());
	}

	/** Points the OSS helper at a new stand-in server and returns the server's URL. */
	private String ossReady() throws Exception {
		String endPoint = "http://127.0.0.1:" + OssServer.start(0).getAddress().getPort();
		// Clearing oss first lets the loop below tell when setParameter has set it; the loop
		// allows up to 3 s for that.
		ReflectionHelpers.setField(AliOSSHelper.getInstance(), "oss", null);
		ThirdSdkHelper.setParameter("{\"aliosssdk\":{\"id\":\"i\",\"secret\":\"s\",\"endPoint\":\"" + endPoint + "\"}}");
		for (int i = 0; i < 60 && ReflectionHelpers.getField(AliOSSHelper.getInstance(), "oss") == null; i++) {
			Thread.sleep(50);
		}
		return endPoint;
	}

	private static void fileCommand(String cmd, String key, String path) {
		// param is itself JSON, quoted into the outer string; the key is spelled buket.
		ThirdSdkHelper.doCommand("{\"cmd\":\"" + cmd + "\",\"param\":" + JSONObject.quote("{\"buket\":\"game\",\"key\":\"" + key + "\",\"path\":\"" + path + "\"}") + "}");
	}

	/** Uploads a new file of the bytes as game/k and returns its path. */
	private static String put(byte[] bytes) throws Exception {
		File file = File.createTempFile("oss", ".bin");
		Files.write(file.toPath(), bytes);
		fileCommand("putFile", "k", file.toString());
		return file.toString();
	}

	@Test
	public void setParameterReadiesOssOnlyWithAliosssdk() throws Exception {
		ReflectionHelpers.setField(AliOSSHelper.getInstance(), "oss", null);
		ThirdSdkHelper.setParameter("{}");
		// The 500 ms wait gives any late setup time to show before checking that oss stayed null.
		Thread.sleep(500);
		assertNull(ReflectionHelpers.getField(AliOSSHelper.getInstance(), "oss"));
		ossReady();
		assertNotNull(ReflectionHelpers.getField(AliOSSHelper.getInstance(), "oss"));
	}

	@Test
	public void putFileUploadsAndCallsBackUrl() throws Exception {
		// OssServer stores the upload under /game/k, so the callback URL and a plain GET both use
		// that path.
		String url = ossReady() + "/game/k";
		put(new byte[] {1, 2, 3});
		assertEquals("[nativeCallback(\"putFile\"," + JSONObject.quote(url) + ")]", scripts(1).toString());
		assertArrayEquals(new byte[] {1, 2, 3}, new URL(url).openStream().readAllBytes());
	}

	@Test
	public void downLoadFileWritesStoredBytesAndMissingKeyCallsNothing() throws Exception {
		ossReady();
		String down = put(new byte[] {4, 5}) + ".down";
		// Waiting for the upload's callback makes sure the object is stored before the downloads
		// start.
		scripts(1);
		// The missing key gets a 404, which is only logged, so three scripts are awaited but only
		// two arrive.
		fileCommand("downLoadFile", "none", down + ".none");
		fileCommand("downLoadFile", "k", down);
		assertEquals("downLoadFile only for k", 2, scripts(3).size());
		assertEquals("nativeCallback(\"downLoadFile\"," + JSONObject.quote(down) + ")", scripts(2).get(1));
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(Paths.get(down)));
	}
}
