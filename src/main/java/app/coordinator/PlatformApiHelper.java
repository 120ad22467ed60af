/*
 * Each method makes exactly one platform call with fixed or passed-through arguments and keeps no
 * state, so the methods can be used in any order the platform objects themselves allow; the class
 * has no instance members.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Static wrappers around platform API calls.
 */
public abstract class PlatformApiHelper {

    /**
     * Creates a reader holding a single RGBA_8888 image whose buffer the GPU can both render into
     * and sample from; with maxImages 1 the current image must be closed before another can be
     * acquired.
     */
    public static ImageReader newImageReader(int width, int height) {
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888,
                /* maxImages= */ 1, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts from a copy of the given insets, so later setters replace only the inset types they
     * name.
     */
    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets platformInsets) {
        return new WindowInsets.Builder(platformInsets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets) {
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder,
            Insets mandatorySystemGestureInsets) {
        builder.setMandatorySystemGestureInsets(mandatorySystemGestureInsets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder,
            Insets tappableElementInsets) {
        builder.setTappableElementInsets(tappableElementInsets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }

    /**
     * Draws with a null paint, meaning default paint settings, with the bitmap's top-left corner
     * at the canvas origin.
     */
    public static void drawBitmapAtOrigin(RecordingCanvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Bounds become left 0, top 0, right width, bottom height; e.g. 200 by 100 gives (0, 0, 200,
     * 100).
     */
    public static void setNodePosition(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }

    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    /**
     * Records the TypedArray's resolved attribute data on the layout, passing the fixed attribute
     * constant as defStyleAttr and 0 as defStyleRes.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout,
            Context context, int[] attrs, AttributeSet attrSet,
            TypedArray a) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, a, 2130968931, 0);
    }
}
