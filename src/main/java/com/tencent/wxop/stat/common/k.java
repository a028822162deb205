package com.tencent.wxop.stat.common;

import android.util.Base64;

/** Base64 encoder for h; hands on to the platform's codec, which takes the same flags. */
class k {
	byte[] a;
	int b;
	final boolean d, e, f;
	private final int flags;

	k(int flags, byte[] output) {
		this.flags = flags;
		a = output;
		d = (flags & Base64.NO_PADDING) == 0;
		e = (flags & Base64.NO_WRAP) == 0;
		f = (flags & Base64.CRLF) != 0;
	}

	void a(byte[] input, int offset, int len, boolean finish) {
		byte[] out = Base64.encode(input, offset, len, flags);
		System.arraycopy(out, 0, a, 0, out.length);
		b = out.length;
	}
}
