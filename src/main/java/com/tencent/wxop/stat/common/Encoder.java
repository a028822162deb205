/*
 * process encodes the range with android.util.Base64 into the start of output and leaves the
 * encoded length in op.
 */
package com.tencent.wxop.stat.common;

import android.util.Base64;

/** Base64 encoder for h; hands on to the platform's codec, which takes the same flags. */
class Encoder {
	byte[] output;
	int op;
	final boolean doPadding, doNewline, doCr;
	private final int flags;

	Encoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
		// With flags 1|2 (NO_PADDING|NO_WRAP), doPadding and doNewline are both false.
		doPadding = (flags & Base64.NO_PADDING) == 0;
		doNewline = (flags & Base64.NO_WRAP) == 0;
		doCr = (flags & Base64.CRLF) != 0;
	}

	void process(byte[] input, int offset, int len, boolean finish) {
		byte[] out = Base64.encode(input, offset, len, flags);
		System.arraycopy(out, 0, output, 0, out.length);
		op = out.length;
	}
}
