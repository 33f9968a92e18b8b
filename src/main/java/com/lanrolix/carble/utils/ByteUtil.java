/*
 * Static string helpers for two-digit hex bytes, left zero padding and joining with a separator.
 */
package com.lanrolix.carble.utils;

public class ByteUtil {

    /**
     * 取一个字节，转两位16进制字符串，如 5 -> "05"，0x1ad -> "ad"
     */
    public static String toHexString(int value) {
        // Masking with 0xff keeps only the low byte, so negative input also gives two digits: -1
        // becomes ff.
        return String.format("%02x", value & 0xff);
    }

    /**
     * 左边补0到指定长度，如 ("101", 6) -> "000101"
     */
    public static String addZeroForNum(String str, int strLength) {
        StringBuilder sb = new StringBuilder(str);
        // Strings already at or past strLength come back unchanged, since nothing is ever cut.
        while (sb.length() < strLength) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * 用分隔符拼接数组元素
     */
    public static String splicingElement(String[] elements, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            // The separator goes before every element but the first, so an empty array gives an
            // empty string and a single element comes back alone.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(elements[i]);
        }
        return sb.toString();
    }
}
