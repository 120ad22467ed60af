package app.feed;

import app.ui.ClickDispatcher;
import app.ui.ConnectingDialogFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * A {@link View} drawn as a randomly colored circular bubble.
 *
 * <p>The bubble color is chosen randomly at construction and the bubble is placed at the
 * given position. Each instance records its creation timestamp.
 */
public final class BubbleView extends View {
    /** Random source for bubble color generation. */
    public final Random random = new Random();

    /** The text label associated with this bubble. */
    public final TextView label;

    /** Timestamp (ms) recorded at construction. */
    public final long createdTime;

    /** The owning fragment. */
    public final ConnectingDialogFragment callback;
    
    /**
     * Constructs a {@code BubbleView} at the given pixel position.
     *
     * @param ctx      Context for drawing and dimension resources.
     * @param x        Left margin in pixels.
     * @param y        Top margin in pixels.
     * @param label    The {@link TextView} associated with this bubble.
     * @param callback The owning fragment.
     */
    public BubbleView(Context ctx, float x, float y, TextView label, ConnectingDialogFragment callback) {
        super(ctx);
        this.label       = label;
        // Creation time comes from the wall clock, so it moves if the device clock is changed.
        this.createdTime = System.currentTimeMillis();
        this.callback    = callback;

        // Circular drawable with random color
        GradientDrawable gd = new GradientDrawable();
        // Each bubble gets its own drawable, so setting one bubble's color never affects another.
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(getRandomColor());
        setBackground(gd);

        // Fixed 50 dp size
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                ctx.getResources().getDisplayMetrics());

        // These are FrameLayout params, so the margins below apply when the parent is a
        // FrameLayout.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(sizePx, sizePx);
        // The casts truncate toward zero, e.g. x = 12.9 gives a 12 px left margin.
        params.leftMargin = (int) x;
        params.topMargin  = (int) y;
        setLayoutParams(params);

        // Clicks go through ClickDispatcher with this view and the fixed code 21.
        setOnClickListener(new ClickDispatcher(this, 21));
    }

    /**
     * Generates a random RGB color using the shared {@link #random} instance.
     *
     * @return An opaque integer color value.
     */
    private int getRandomColor() {
        // Each channel is 0..255 inclusive and Color.rgb fixes alpha at 255, so the bubble is
        // always opaque.
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
