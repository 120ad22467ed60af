package app.widget;

import app.dispatch.ProgressConfig;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Abstract base class for circular progress indicators.
 *
 * <p>Keeps a square measured size and the shared progress state and paints.
 */
public abstract class CircleProgressView extends View {

    /** The current progress value. */
    public float progress;

    public float targetProgress;

    public ObjectAnimator animator;

    public int duration;

    public ProgressAnimationListener listener;

    public String label;

    public ProgressConfig style;

    /** Paint whose color is set by {@link #setBackgroundColor(int)}. */
    public Paint paint;

    public Paint trackPaint;

    public float strokeWidth;

    public int padding;

    /** Color last set by {@link #setBackgroundColor(int)}. */
    public int color;

    public boolean running;

    public float maxProgress;

    /** Measured side length of the square view in pixels. */
    public int size;

    /** Measured height in pixels. */
    public int height;

    /**
     * Exposes the current progress value.
     *
     * @return The current {@link #progress} value.
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * Enforces a square aspect ratio by using the smaller of the measured width and
     * height as the shared dimension.
     *
     * @param widthMeasureSpec  Horizontal measure spec from the parent.
     * @param heightMeasureSpec Vertical measure spec from the parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is recorded before clamping. A 300 px wide, 200 px tall space gives size 200 and
        // height 200, while 200 wide by 300 tall gives size 200 and height 300.
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.height = measuredHeight;
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int squareSize = Math.min(widthSize, measuredHeight);
        // Both dimensions take the smaller side, keeping the view square.
        setMeasuredDimension(squareSize, squareSize);
        this.size = squareSize;
    }

    /**
     * Updates the paint color and triggers a redraw.
     *
     * @param color The new ARGB color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // The View implementation is not called, so the view's own background stays unchanged and
        // only paint is recolored. paint must be assigned first or this throws
        // NullPointerException.
        this.color = color;
        this.paint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Constructor called when this view is inflated from XML.
     *
     * @param context Inflation context.
     * @param attrs   XML attribute set; may be {@code null}.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        // No field is set here, so paint and the other fields start as null or zero.
        super(context, attrs);
    }
}
