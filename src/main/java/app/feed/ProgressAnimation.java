package app.feed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.natasa.progressviews.CircleSegmentBar;

public final class ProgressAnimation extends Animation {
    public CircleSegmentBar segmentBar;
    public float targetProgress;

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        float progress = (float) ((int) (this.targetProgress * f));
        this.segmentBar.setProgress(progress);
    }
}
