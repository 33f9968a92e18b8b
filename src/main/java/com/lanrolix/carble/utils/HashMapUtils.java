/*
 * Finds the last entry of a LinkedHashMap by walking every entry, so the cost grows with the map's
 * size.
 */
package com.lanrolix.carble.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HashMapUtils {

    /**
     * 获取LinkedHashMap最后插入的元素，空map返回null
     */
    public static <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Map.Entry<K, V> tail = null;
        // Each pass overwrites tail, which leaves the last entry in iteration order.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            tail = entry;
        }
        return tail;
    }
}
