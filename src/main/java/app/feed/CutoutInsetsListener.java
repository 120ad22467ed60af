/*
 * Keeps a GradientBorderView's list of display cutout areas in step with the window insets. Each
 * time insets are applied, it replaces borderView.notchRects with RectF copies of the cutout's
 * bounding rects, then returns the insets unchanged so they are not consumed.
 */
package app.feed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.tordaren.androidturbodrive.util.GradientBorderView;

import java.util.ArrayList;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {

  public final GradientBorderView borderView;

  public CutoutInsetsListener(GradientBorderView borderView) {
    this.borderView = borderView;
  }

  @Override
  public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    DisplayCutout displayCutout = insets.getDisplayCutout();
    // When the insets carry no cutout, the rects stored earlier are left as they are.
    if (displayCutout != null) {
      // Replace the stored cutout areas with the current ones
      ArrayList cutoutRects = borderView.notchRects;
      cutoutRects.clear();
      for (Rect rect : displayCutout.getBoundingRects()) {
        cutoutRects.add(new RectF(rect));
      }
    }
    return insets;
  }
}
