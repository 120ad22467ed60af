package app.feed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ironsource.adqualitysdk.sdk.i.A_2;
import com.natasa.progressviews.CircleSegmentBar;

public final class ProgressAnimation extends Animation {
    public CircleSegmentBar segmentBar;
    public float targetProgress;

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        float progress = (float) ((int) A_2.a(this.targetProgress, 0.0f, f, 0.0f));
        this.segmentBar.setProgress(progress);
    }
}
