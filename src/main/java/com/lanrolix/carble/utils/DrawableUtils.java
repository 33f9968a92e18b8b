/*
 * Loads a drawable and returns a mutated, tinted wrapper whose tint follows a color state list, so
 * each view state can show its own color.
 */
package com.lanrolix.carble.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * 获取Tint Drawable
     *
     * @param context
     * @param drawableId         放到drawable下的icon Id
     * @param colorStateListsRes color下的状态文件Id
     */
    public static Drawable getTintDrawable(Context context, int drawableId, int colorStateListsRes) {
        // mutate() gives the wrapper its own state, so tinting it leaves other users of the same
        // drawable resource untouched.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
//第一步new一个Drawable实例并查找到icon
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
//第二步设置色彩
        DrawableCompat.setTintList(wrappedDrawable, ContextCompat.getColorStateList(context, colorStateListsRes));
//第三步返回Drawable
        return wrappedDrawable;
    }


}
