/*
 * Draws a rotating rainbow sweep-gradient outline around the view's edge, plus pill-shaped
 * outlines for any rectangles in notchRects. onSizeChanged builds the shader and outline
 * rectangle, which onDraw depends on. Each onDraw advances the rotation and dash phase, then
 * schedules the next frame, so the animation keeps running without outside calls. The setters
 * change mode, radius, stroke width or notch drawing and request a redraw.
 */
package com.tordaren.androidturbodrive.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.feed.CutoutInsetsListener;

import com.tordaren.androidturbodrive.service.FloatingBorderService;

import java.util.ArrayList;

public class GradientBorderView extends View {

    public final Paint paint = new Paint();
    public final RectF rect = new RectF();
    public final Matrix matrix = new Matrix();
    public SweepGradient sweepGradient;
    public float rotation = 0f;

    public float cornerRadius = 50.0f;
    /**
     * Red is both first and last, so the color wheel has no seam where the sweep wraps around.
     */
    public final int[] gradientColors = new int[]{
            Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
            Color.GREEN, Color.YELLOW, Color.RED
    };

    private static final int MODE_STATIC = 0;
    private static final int MODE_DASHED = 1;
    /**
     * Only MODE_DASHED changes drawing; any other value draws a solid stroke.
     */
    public int borderMode = DEFAULT_BORDER_MODE;

    public int getBorderMode() {
        return borderMode;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float dashPhase = 0f;
    public static final int DEFAULT_BORDER_MODE = MODE_STATIC;

    /**
     * onDraw outlines these when notch drawing is on and the API level is 28 or higher. Nothing in
     * this class adds to the list.
     */
    public final ArrayList<RectF> notchRects = new ArrayList<>();
    public boolean notchBorderEnabled = true;

    public GradientBorderView(FloatingBorderService context) {
        super(context);
        init();
    }

    public GradientBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Display cutouts need API 28 (P), so the insets listener is only attached there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            setOnApplyWindowInsetsListener(new CutoutInsetsListener(this));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A 2 px inset keeps part of the 5 px default stroke from being clipped at the view edges.
        rect.set(2, 2, w - 2, h - 2);
        // onDraw calls setLocalMatrix on this shader, so a size change must happen before the
        // first draw.
        sweepGradient = new SweepGradient(w / 2f, h / 2f, gradientColors, null);
        paint.setShader(sweepGradient);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rotation += 2f;
        // At 2 degrees per frame the angle goes 358, 360, then 362, which resets it to 0.
        if (rotation > 360f) rotation = 0f;
        matrix.setRotate(rotation, getWidth() / 2f, getHeight() / 2f);
        sweepGradient.setLocalMatrix(matrix);
        if (borderMode == MODE_DASHED) {
            // The phase steps 0, 10, 20, 30, 40, then wraps to 0, which matches the 40 px
            // dash-plus-gap period.
            dashPhase += 10f;
            if (dashPhase > 40f) dashPhase = 0f;
            paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{20, 20}, dashPhase));
        } else {
            paint.setPathEffect(null);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (notchBorderEnabled && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            for (RectF r : notchRects) {
                // Half the shorter side gives a capsule shape, e.g. an 80x30 rectangle gets a 15
                // px radius.
                float rx = Math.min(r.width(), r.height()) / 2f;
                float ry = rx;
                canvas.drawRoundRect(r, rx, ry, paint);
            }
        }

        // Asks for another frame on every draw, so the view redraws continuously while attached.
        postInvalidateOnAnimation();
    }


    public void setBorderMode(int mode) {
        this.borderMode = mode;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(int width) {
        paint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }


    public void setNotchBorderEnabled(boolean enabled) {
        notchBorderEnabled = enabled;
        invalidate();
    }
}
