/*
 * Checks that h.a returns what h.b was given, over several lengths and both flag sets, and checks
 * the exact text for two bytes.
 */
package com.tencent.wxop.stat.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class HTest {
	@Test
	public void roundTripsWithAndWithoutWrapAndPadding() {
		// 57 bytes encode to exactly 76 characters.
		for (int len : new int[] {0, 1, 2, 57, 200}) {
			byte[] input = new byte[len];
			// Seeded by length, so every run uses the same bytes.
			new Random(len).nextBytes(input);
			for (int flags : new int[] {0, 1 | 2}) {
				assertArrayEquals(input, h.a(h.b(input, flags), flags));
			}
		}
		assertEquals("AQI=\n", new String(h.b(new byte[] {1, 2}, 0)));
		assertEquals("AQI", new String(h.b(new byte[] {1, 2}, 1 | 2)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void decodingNonBase64Throws() {
		h.a("AQ*I".getBytes(), 0);
	}
}
