/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.lanrolix.carble.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results, so 10.6 px becomes 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
