package com.quarotec.androidp2pclientwithlt.utils;

/**
 * Bytes to hex text.
 */
public class BytesHexStrTranslate {

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits per byte, e.g. {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String bytesToHexFun1(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX_CHARS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_CHARS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
