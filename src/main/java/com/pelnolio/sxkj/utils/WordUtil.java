package com.pelnolio.sxkj.utils;

import com.pelnolio.sxkj.AppContext;

/**
 * 获取字符串资源 without a Context at hand.
 */
public class WordUtil {

    public static String getString(int resId) {
        return AppContext.sInstance.getString(resId);
    }
}
