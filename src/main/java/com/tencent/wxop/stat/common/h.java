package com.tencent.wxop.stat.common;

public class h {

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the result.
     * 
     * @param input
     *            the data to encode
     * @param flags
     *            controls certain features of the encoded output
     */
    public static byte[] b(byte[] input, int flags) {
        return b(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the result.
     * 
     * @param input
     *            the data to encode
     * @param offset
     *            the position within the input array at which to start
     * @param len
     *            the number of bytes of input to encode
     * 
     * @param flags
     *            controls certain features of the encoded output
     */
    public static byte[] b(byte[] input, int offset, int len, int flags) {
        Encoder encoder = new Encoder(flags, null);

        // Each full 3-byte group becomes 4 characters. For len = 10: 10 / 3 * 4 = 12.
        int olen = len / 3 * 4;

        if (encoder.doPadding) {
            if (len % 3 > 0) {
                // With padding, any remainder adds one full padded group, so len = 10 gives 16.
                olen += 4;
            }
        } else {
            // Without padding, a 1-byte remainder adds 2 characters and a 2-byte remainder adds 3,
            // so len = 10 gives 14.
            switch (len % 3) {
                case 1:
                    olen += 2;
                    break;
                case 2:
                    olen += 3;
                    break;
            }
        }

        // line separator available.
        if ((encoder.doNewline) && (len > 0)) {
            // Adds one separator per 57 input bytes, and one for a partial last group. It is 2
            // bytes each when encoder.doCr is set, otherwise 1. For len = 58: (57 / 57 + 1) = 2
            // separators.
            olen += ((encoder.doCr ? 2 : 1) * ((len - 1) / 57 + 1));
        }

        encoder.output = new byte[olen];
        encoder.process(input, offset, len, true);

        // assertionsDisabled is always true, so this length check never runs.
        if (!(assertionsDisabled || (encoder.op == olen))) {
            throw new AssertionError();
        }
        return encoder.output;
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte array.
     * 
     * @param input
     *            Base 64 input
     * @param flags
     *            controls certain features of the decoded output
     */
    public static byte[] a(byte[] input, int flags) {
        return a(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte array.
     * 
     * @param input
     *            the input array to decode
     * @param offset
     *            the position within the input array at which to start
     * @param len
     *            the number of bytes of input to decode
     * 
     * @param flags
     *            controls certain features of the decoded output
     * @throws IllegalArgumentException
     *            if the input is not valid Base64
     */
    public static byte[] a(byte[] input, int offset, int len, int flags) {
        // len * 3 / 4 is an upper bound on the decoded size. Eight input characters give a 6-byte
        // buffer.
        Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);

        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // When padding or skipped characters yield fewer bytes, only the first decoder.op bytes are
        // copied into an exactly sized array.
        if (decoder.op != decoder.output.length) {
            byte[] temp = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
            return temp;
        }

        return decoder.output;
    }

    private h() {
    }

    private static final boolean assertionsDisabled = true;

}
