package com.pelnolio.sxkj.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the image to the target size and cuts it to the shape of a drawable (e.g. the avatar frame
 * bg_head): only the drawable's opaque pixels keep the image.
 */
public class CustomShapeTransformation extends BitmapTransformation {
    private Context mContext;
    private int mShapeRes;

    public CustomShapeTransformation(Context context, int shapeRes) {
        super(context);
        mContext = context.getApplicationContext();
        mShapeRes = shapeRes;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        // The shape first, then the image drawn SRC_IN keeps the image only where the shape is.
        Drawable shape = ContextCompat.getDrawable(mContext, mShapeRes);
        shape.setBounds(0, 0, outWidth, outHeight);
        shape.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        if (source != toTransform && !pool.put(source)) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "CustomShapeTransformation" + mShapeRes;
    }
}
