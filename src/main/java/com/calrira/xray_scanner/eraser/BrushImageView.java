package com.calrira.xray_scanner.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the eraser's brush circle. centerX and centerY are the finger; a stroke erases offset
 * pixels above it, so the circle of the given radius is drawn there, where it shows what will be
 * erased.
 */
public class BrushImageView extends View {
    public float offset;
    public float centerX;
    public float centerY;
    public float radius;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn offset pixels above the finger, where a stroke erases. With offset
        // 50 and the finger at y 150, it is centred at y 100.
        canvas.drawCircle(centerX, centerY - offset, radius, paint);
    }
}
