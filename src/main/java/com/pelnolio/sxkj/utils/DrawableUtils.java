/*
 * Helpers that attach an image resource to one side of a TextView, or clear all images, using
 * DpUtil for the gap between text and image.
 */
package com.pelnolio.sxkj.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableUtils {

    /**
     * setCompoundDrawablesWithIntrinsicBounds sets all four sides at once, so each helper clears
     * images on the other three sides. The left variant uses a 2 dp gap and the other three use 4
     * dp.
     */
    public static void setTextDrawableLeft(Context ctx, TextView textView, int imageId) {
        Drawable drawableLeft = ctx.getResources().getDrawable(imageId);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(2));
    }
    public static void setTextDrawableRight(Context ctx, TextView textView, int imageId) {
        Drawable drawableRight = ctx.getResources().getDrawable(imageId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }
    public static void setTextDrawableBottom(Context ctx, TextView textView, int imageId) {
        Drawable drawableBottom = ctx.getResources().getDrawable(imageId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBottom);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }
    public static void setTextDrawableTop(Context ctx, TextView textView, int imageId) {
        Drawable drawableTop = ctx.getResources().getDrawable(imageId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }

    /**
     * ctx is unused here, and the padding set by an earlier call is left as it was.
     */
    public static void setTextDrawableNull(Context ctx, TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

}
