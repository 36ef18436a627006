/*
 * Converts dp to whole pixels, rounding with +0.5, using density read at class load.
 */
package com.pelnolio.sxkj.utils;

import com.pelnolio.sxkj.AppContext;

public class DpUtil {

    private static float scale = AppContext.sInstance.getResources().getDisplayMetrics().density;

    public static int dp2px(int dp) {
        return (int)(scale * dp + 0.5f);
    }

}
