package com.pelnolio.sxkj.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain level bar: a rounded track with the filled part drawn over it.
 */
public class ProgressViewTest extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    /**
     * Filled fraction, 0 to 1. Nothing sets it yet, so the bar shows empty.
     */
    private float mProgress;

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0xFF4A4560);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mRect.right = getWidth() * mProgress;
        mPaint.setColor(0xFFFFD36B);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
