/*
 * Shows a rounded background gradient chosen from four fixed two-color palettes. The constructor
 * builds the palettes, shows the first one, and schedules a GradientCycleTask on the view's
 * handler to run later. The palette array, current index, handler and current drawable are public
 * fields, so code outside this class can read and change them.
 */
package com.tordaren.androidturbodrive.util;

import app.dispatch.GradientCycleTask;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AnimatedGradientView extends View {
    public final GradientDrawable[] gradients;
    public int currentIndex = 0;
    public final Handler handler = new Handler();
    public GradientDrawable currentDrawable;

    public AnimatedGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Each palette runs bottom-left to top-right with a 50 px corner radius, as set in
        // createGradient.
        gradients = new GradientDrawable[4];
        gradients[0] = createGradient(new int[]{0xFF00C9FF, 0xFF92FE9D});
        gradients[1] = createGradient(new int[]{0xFFFF6B6B, 0xFFFFD93D});
        gradients[2] = createGradient(new int[]{0xFFA18CD1, 0xFFFBC2EB});
        gradients[3] = createGradient(new int[]{0xFF84FAB0, 0xFF8FD3F4});


        currentDrawable = gradients[0];
        setBackground(currentDrawable);


        // The no-argument Handler posts to the constructing thread's looper. It runs the task
        // once, 3000 ms later, passing this view and the value 24.
        handler.postDelayed(new GradientCycleTask(this, 24), 3000L);
    }

    public static GradientDrawable createGradient(int[] colors) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        gradient.setCornerRadius(50);
        return gradient;
    }

    /**
     * Calls the default click handling, then reports the click as handled whatever the superclass
     * returns.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }


}
