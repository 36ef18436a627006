/*
 * Starts Glide loads of a URL or a drawable resource into an ImageView, bound to the activity so
 * that its stop pauses them and its destruction clears them.
 */
package com.pelnolio.sxkj.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片，请求跟随 activity 的生命周期
 */
public class GlideUtil {

    public static void into(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void into(Activity activity, int resId, ImageView imageView) {
        Glide.with(activity).load(resId).into(imageView);
    }
}
