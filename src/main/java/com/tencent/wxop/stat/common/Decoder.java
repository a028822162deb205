/*
 * process checks every byte against the alphabet the flags select, then decodes with
 * android.util.Base64 into the start of output and leaves the byte count in op.
 */
package com.tencent.wxop.stat.common;

import android.util.Base64;

/**
 * Base64 decoder for h; hands on to the platform's codec, which takes the same flags but would skip
 * any character outside Base64 rather than refuse it.
 */
class Decoder {
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789=\n\r\t ";
	byte[] output;
	int op;
	private final int flags;

	Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	/** Returns false when the input is not Base64. */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		// URL_SAFE picks -_ instead of +/, so the other pair counts as invalid.
		String alphabet = BASE64 + ((flags & Base64.URL_SAFE) != 0 ? "-_" : "+/");
		for (int i = offset; i < offset + len; i++) {
			// A byte at or above 0x80 widens to a negative int, which indexOf never finds.
			if (alphabet.indexOf(input[i]) < 0) {
				return false;
			}
		}
		try {
			byte[] out = Base64.decode(input, offset, len, flags);
			System.arraycopy(out, 0, output, 0, out.length);
			op = out.length;
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
