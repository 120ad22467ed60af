/*
 * Maps an animation fraction to a value from an evenly spaced table of stops. Inputs at or past
 * the ends clamp to 0 and 1; other inputs find their segment and pass its two stops and the
 * position within it to SharedHelpers.a.
 */
package app.anim;

import android.view.animation.Interpolator;

import com.ironsource.adqualitysdk.sdk.i.SharedHelpers;

public abstract class LookupInterpolator implements Interpolator {
  public final float[] stops;
  public final float step;

  public LookupInterpolator(float[] stops) {
    this.stops = stops;
    // Width of one segment in input units; with 5 stops, step is 0.25.
    step = 1f / (float) (stops.length - 1);
  }

  @Override
  public final float getInterpolation(float input) {
    if (input >= 1f) {
      return 1f;
    } else if (input <= 0f) {
      return 0;
    }
    int lowerIndex = (int) ((float) (stops.length - 1) * input);
    // Keeps lowerIndex at most the second-to-last index, so lowerIndex + 1 stays inside the array.
    lowerIndex = Math.min(lowerIndex, stops.length - 1 - 1); // in case out of bound
    float lowerValue = stops[lowerIndex];
    float upperValue = stops[lowerIndex + 1];
    float diff = input - (lowerIndex * step);
    // Position inside the segment from 0 to 1. For example, with 5 stops and input 0.6, lowerIndex
    // is 2, diff is 0.1 and x is 0.4.
    float x = diff / step;
    return SharedHelpers.a(upperValue, lowerValue, x, lowerValue);
  }
}
