/*
 * Animation that drives a CircleSegmentBar from 0 to targetProgress. Both public fields must be
 * set before the animation runs.
 */
package app.feed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.natasa.progressviews.CircleSegmentBar;

public final class ProgressAnimation extends Animation {
    public CircleSegmentBar segmentBar;
    public float targetProgress;

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The value is truncated to a whole number: a target of 75 at time 0.5 gives 37.5, shown
        // as 37.
        float progress = (float) ((int) (this.targetProgress * interpolatedTime));
        this.segmentBar.setProgress(progress);
    }
}
