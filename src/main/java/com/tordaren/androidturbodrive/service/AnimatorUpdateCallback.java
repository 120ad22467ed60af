package com.tordaren.androidturbodrive.service;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/**
 * Kind 1: the HUD handle's colour, blended between neighbouring entries of gradientColors as the
 * animated value runs from 0 to the last index.
 */
public final class AnimatorUpdateCallback implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final Object payload;
    public final ArgbEvaluator evaluator = new ArgbEvaluator();

    public AnimatorUpdateCallback(int kind, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int[] colors = ((FloatingViewService) owner).gradientColors;
        float value = (Float) animation.getAnimatedValue();
        int index = Math.min((int) value, colors.length - 2);
        int color = (Integer) evaluator.evaluate(value - index, colors[index], colors[index + 1]);
        ((GradientDrawable) payload).setColor(color);
    }
}
