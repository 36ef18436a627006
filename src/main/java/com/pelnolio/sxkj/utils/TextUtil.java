package com.pelnolio.sxkj.utils;

import android.widget.TextView;

/**
 * 文字样式
 */
public class TextUtil {

    /**
     * Fake bold through the paint, which also works for Chinese fonts without a bold face.
     */
    public static void setBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }
}
