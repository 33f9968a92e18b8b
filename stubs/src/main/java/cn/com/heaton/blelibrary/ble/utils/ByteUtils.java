// Small stand-in for the BLE library, written for this app; hands on to Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble.utils;

import java.io.UnsupportedEncodingException;

/**
 * Hex and text conversions for characteristic values.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * "[85, 06, 0A]": two upper-case hex digits per byte. "null" for null.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            appendHex(sb, bytes[i]);
        }
        return sb.append(']').toString();
    }

    /**
     * "85060A": plain upper-case hex. Empty for null.
     */
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            appendHex(sb, b);
        }
        return sb.toString();
    }

    /**
     * Two hex digits per byte, either case. A lone last digit becomes a byte of its own
     * ("8506a" -> 85 06 0A). Empty for null; a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] hexStr2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[(hex.length() + 1) / 2];
        for (int i = 0; i < out.length; i++) {
            int end = Math.min(2 * i + 2, hex.length());
            int value = 0;
            for (int j = 2 * i; j < end; j++) {
                int digit = Character.digit(hex.charAt(j), 16);
                if (digit < 0) {
                    throw new IllegalArgumentException("not a hex string: " + hex);
                }
                value = (value << 4) | digit;
            }
            out[i] = (byte) value;
        }
        return out;
    }

    /**
     * The bytes as text in the given charset; empty for null bytes or an unknown charset.
     */
    public static String toString(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static void appendHex(StringBuilder sb, byte b) {
        sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
    }
}
