/*
 * Static helpers that start Glide loads bound to the application instance AppContext.sInstance, so
 * a load is not stopped along with an activity. The variants add a placeholder, disk caching of
 * the source only, or circular cropping.
 */
package com.pelnolio.sxkj.glide;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelnolio.sxkj.AppContext;

/**
 * 图片加载，用应用的 Context，不跟随页面生命周期
 */
public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(url).into(imageView);
    }

    public static void display(String url, ImageView imageView, int placeholderRes) {
        Glide.with(AppContext.sInstance).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Caches the original download rather than the resized result.
     */
    public static void displaySource(String url, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 圆形头像
     */
    public static void displayCircle(String url, final ImageView imageView) {
        // asBitmap makes Glide hand back a Bitmap. centerCrop fills the view's size before the
        // image is rounded.
        Glide.with(AppContext.sInstance).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource replaces the plain bitmap Glide would set. setCircular
                // gives the drawable a circle sized by the bitmap's smaller side, so a square view
                // shows a full round avatar.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }
}
