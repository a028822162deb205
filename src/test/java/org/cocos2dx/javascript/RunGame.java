/*
 * Replays a file of calls against a started AppActivity, printing what each call returns and the
 * scripts it produced.
 */
package org.cocos2dx.javascript;

import com.cocos.thirdlib.ThirdSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stub.OssServer;

/** The start, as the README says: mvn -q test -Dtest=RunGame -Dcalls=FILE [-Doss.port=PORT] */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
	@Test
	public void run() throws Exception {
		if (System.getProperty("oss.port") != null) {
			OssServer.start(Integer.parseInt(System.getProperty("oss.port")));
		}
		Robolectric.buildActivity(AppActivity.class).setup();
		int seen = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Each line is a method name, a space and its JSON; blank lines are skipped, and a
			// bare name gets "".
			String[] call = line.trim().split(" ", 2);
			if (call[0].isEmpty()) {
				continue;
			}
			Object answer = ThirdSdkHelper.class.getMethod(call[0], String.class).invoke(null, call.length > 1 ? call[1] : "");
			System.out.println(line + "\n  returns: " + answer);
			// seen counts the scripts already printed; this waits up to about 3 s for at least one
			// more and prints only the new ones.
			List<String> scripts = GameTest.scripts(seen + 1);
			for (; seen < scripts.size(); seen++) {
				System.out.println("  script: " + scripts.get(seen));
			}
		}
	}
}
