/*
 * Reads the screen's width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.pelnolio.sxkj.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class DisplayUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
