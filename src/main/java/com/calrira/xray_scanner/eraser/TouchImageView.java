package com.calrira.xray_scanner.eraser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that pans and zooms its image. The image matrix starts at identity and changes only
 * through onTouchEvent: two fingers pinch to zoom and drag to pan, and one finger pans while
 * panning is on. A view point x shows the image point (x - getTransform().x) / getCurrentZoom().
 */
public class TouchImageView extends ImageView {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Fingers closer than this, in view pixels, give no reliable zoom ratio.
     */
    private static final float MIN_SPACING = 10f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer shared by both getters. Each getter refills it from the matrix before
     * reading.
     */
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float lastSpacing;
    private int mode = NONE;
    private boolean pan = true;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /**
     * Turns one-finger panning on or off; two fingers always pan and zoom.
     */
    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        matrix.getValues(values);
        // postScale always gets the same factor for x and y, so MSCALE_X is the zoom on both axes.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransform() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                // With panning off, one finger leaves the matrix alone, but the event is still
                // consumed.
                mode = pan ? DRAG : NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                // With the fingers closer than MIN_SPACING the mode stays as it was, so a
                // one-finger DRAG goes on from last.
                if (lastSpacing > MIN_SPACING) {
                    // last becomes the midpoint, so the first ZOOM move pans from where the two
                    // fingers are.
                    midPoint(last, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // spacing and midPoint read pointer 1, so they need two pointers.
                if (mode == ZOOM && event.getPointerCount() > 1) {
                    PointF mid = new PointF();
                    midPoint(mid, event);
                    float spacing = spacing(event);
                    if (spacing > MIN_SPACING) {
                        // lastSpacing only takes values above MIN_SPACING, so the division never
                        // divides by zero. Fingers at 60 and 160 moving to 10 and 210 give 200 /
                        // 100 = 2 about x 110, so the translate x becomes 110 - 2 * 110 = -110.
                        float scale = spacing / lastSpacing;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                        lastSpacing = spacing;
                    }
                    // Applied after the scale, so the pan is in view pixels.
                    matrix.postTranslate(mid.x - last.x, mid.y - last.y);
                    last.set(mid);
                } else if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting either finger ends zoom and pan. The remaining finger does nothing until
                // a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Always consumed, so the view receives every later event of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
