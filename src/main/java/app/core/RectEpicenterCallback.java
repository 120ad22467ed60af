package app.core;

import android.graphics.Rect;

import app.state.AppState;

/** Reports the epicenter it was given; none when that is absent or empty. */
public final class RectEpicenterCallback extends AppState {
  public final Rect epicenter;

  public RectEpicenterCallback(Rect epicenter) {
    this.epicenter = epicenter;
  }

  public final Rect onGetEpicenter(TransitionBase transition) {
    if (epicenter == null || epicenter.isEmpty()) {
      return null;
    }
    return epicenter;
  }
}
