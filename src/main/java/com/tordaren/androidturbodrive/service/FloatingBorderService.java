/*
 * Shows a full-screen, click-through overlay window holding a GradientBorderView whose mode,
 * corner radius, width and notch setting come from the start intent. Settings live in fields, so
 * each extra falls back to the value from the previous start. Every onStartCommand builds a new
 * view and frame, removes the frame added by the previous start, and adds the new one. onDestroy
 * removes whichever frame is current.
 */
package com.tordaren.androidturbodrive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tordaren.androidturbodrive.util.GradientBorderView;

public class FloatingBorderService
  extends Service
{
  public int borderMode = 0;
  public FrameLayout borderFrame;
  public float cornerRadius = 50.0F;
  public boolean notchBorderEnabled;
  public int borderWidth = 5;
  public int windowType;
  public WindowManager windowManager;
  
  @Override
  public final IBinder onBind(Intent bindIntent)
  {
    return null;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Both fields stay null until onStartCommand has run, so a service stopped before any start
    // skips the removal.
    if ((this.windowManager != null) && (this.borderFrame != null)) {
      this.windowManager.removeView(this.borderFrame);
    }
  }
  
  @Override
  public final int onStartCommand(Intent startIntent, int flags, int startId)
  {
    // The return value START_STICKY lets the system restart the service with a null intent, which
    // keeps the field values unchanged.
    if (startIntent != null)
    {
      this.borderWidth = startIntent.getIntExtra("border_width", this.borderWidth);
      this.cornerRadius = startIntent.getFloatExtra("corner_radius", this.cornerRadius);
      this.borderMode = startIntent.getIntExtra("border_mode", this.borderMode);
      this.notchBorderEnabled = startIntent.getBooleanExtra("border_notch", this.notchBorderEnabled);
    }
    GradientBorderView borderView = new GradientBorderView(this);
    borderView.setBorderMode(this.borderMode);
    borderView.setCornerRadius(this.cornerRadius);
    borderView.setBorderWidth(this.borderWidth);
    borderView.setNotchBorderEnabled(this.notchBorderEnabled);
    // A repeated start replaces the overlay, so the previous one is removed first.
    if ((this.windowManager != null) && (this.borderFrame != null)) {
      this.windowManager.removeView(this.borderFrame);
    }
    this.borderFrame = new FrameLayout(this);
    this.borderFrame.addView(borderView);
    // Overlay window type: application overlay from API 26, phone window before
    if (Build.VERSION.SDK_INT >= 26) {
      this.windowType = 2038;
    } else {
      this.windowType = 2002;
    }
    // MATCH_PARENT in both dimensions; flags NOT_FOCUSABLE, NOT_TOUCHABLE, LAYOUT_IN_SCREEN and
    // LAYOUT_NO_LIMITS let touches pass through and let the frame extend under the system bars;
    // format TRANSLUCENT.
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1, this.windowType, 792, -3);
    // Gravity TOP | START, so x and y offsets count from the top-left corner.
    layoutParams.gravity = 8388659;
    if (Build.VERSION.SDK_INT >= 28) {
      WindowCutoutCompat.applyCutoutMode(layoutParams);
    }
    this.windowManager = ((WindowManager)getSystemService("window"));
    if (this.windowManager != null) {
      this.windowManager.addView(this.borderFrame, layoutParams);
    }
    // LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN, applied after the view is
    // attached to its window.
    this.borderFrame.setSystemUiVisibility(1792);
    return 1;
  }
}
