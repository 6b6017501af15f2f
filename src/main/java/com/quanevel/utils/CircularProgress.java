/*
 * Draws a fraction from 0 to 1 clockwise from twelve o'clock, either as a ring with round ends or
 * as a filled pie slice. The setters store the colour, style and value and request a redraw, and
 * onDraw works out the stroke and bounds from the current size.
 */
package com.quanevel.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Turn timer: draws the remaining fraction (0..1) as an arc from twelve o'clock, or as a pie
 * slice in pie style, in the foreground colour.
 */
public class CircularProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean pieStyle;
    /**
     * Starts full, so a new view shows a whole circle.
     */
    private float value = 1f;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setForegroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPieStyle(boolean pie) {
        pieStyle = pie;
        invalidate();
    }

    public void setValue(float fraction) {
        // Clamped, so 1.5 draws a full circle and -0.2 draws nothing.
        value = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's stroke is a tenth of the smaller side; a pie has no stroke.
        float stroke = pieStyle ? 0f : Math.min(getWidth(), getHeight()) / 10f;
        paint.setStyle(pieStyle ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The bounds are inset by half the stroke so the ring is not cut off at the edges. A
        // 200×200 view with value 0.25 gives stroke 20, bounds from 10 to 190, and a 90° sweep
        // from the top to three o'clock.
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // -90° is twelve o'clock; useCenter is true only for the pie, which closes the slice
        // through the centre.
        canvas.drawArc(bounds, -90f, 360f * value, pieStyle, paint);
    }
}
