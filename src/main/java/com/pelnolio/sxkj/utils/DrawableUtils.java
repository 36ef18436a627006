package com.pelnolio.sxkj.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Each setter puts one drawable, at its intrinsic size, on one side of the TextView and clears the
 * other three sides.
 */
public class DrawableUtils {

    public static void setTextDrawableLeft(Context ctx, TextView textDrawable, int imageId) {
        // Resolved through ctx, so the drawable follows that context's resources.
        Drawable drawableLeft = ctx.getResources().getDrawable(imageId);
        textDrawable.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        // The left side gets a 2 dp gap, while the other sides use 4 dp.
        textDrawable.setCompoundDrawablePadding(DpUtil.dp2px(2));
    }
    public static void setTextDrawableRight(Context ctx, TextView textDrawable, int imageId) {
        Drawable drawableLeft = ctx.getResources().getDrawable(imageId);
        textDrawable.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
        textDrawable.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }
    public static void setTextDrawableBottom(Context ctx, TextView textDrawable, int imageId) {
        Drawable drawableB = ctx.getResources().getDrawable(imageId);
        textDrawable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableB);
        textDrawable.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }
    public static void setTextDrawableTop(Context ctx, TextView textDrawable, int imageId) {
        Drawable drawableTop = ctx.getResources().getDrawable(imageId);
        textDrawable.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        textDrawable.setCompoundDrawablePadding(DpUtil.dp2px(4));
    }

    /**
     * Clears all four sides but leaves the padding from the last setter in place.
     */
    public static void setTextDrawableNull(Context ctx, TextView textDrawable) {
        textDrawable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

}
