/*
 * Adds a wrap-content panel overlay centred on the screen's right (end) edge and attaches a
 * PanelSwipeListener to an inner layout. It also stores panelWidth and panelHeight, derived from
 * the display height, which the shown code does not apply to panelParams. onDestroy removes the
 * panel, a menuLayout added elsewhere if one is set, and any pending panelRunnable posts on the
 * shared handler.
 */
package com.tordaren.androidturbodrive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.AdapterCallback;

import app.overlays.PanelSwipeListener;

public class PanelService
  extends Service
  implements AdapterCallback
{
  public LinearLayout menuLayout;
  public LayoutInflater layoutInflater;
  public boolean touchActive = false;
  public String panelTag;
  public PanelTextRunnable panelRunnable;
  public ImageView panelIcon;
  /**
   * Created at construction, so it is bound to the looper of the thread that creates the service.
   */
  public final Handler handler = new Handler();
  public int panelHeight;
  public int panelWidth;
  public WindowManager windowManager;
  public WindowManager.LayoutParams panelParams;
  public View panelView;
  
  @Override
  public final IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public final void onCreate()
  {
    super.onCreate();
    this.layoutInflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.panelView = LayoutInflater.from(this).inflate(2131558668, null);
    int sdkInt = Build.VERSION.SDK_INT;
    int windowType;
    if (sdkInt >= 26) {
      windowType = 2038;
    } else {
      windowType = 2002;
    }
    // WRAP_CONTENT in both dimensions, with the same non-focusable, outside-touch flags as the HUD
    // overlay.
    this.panelParams = new WindowManager.LayoutParams(-2, -2, windowType, 262696, -3);
    this.windowManager = ((WindowManager)getSystemService("window"));
    DisplayMetrics metrics = new DisplayMetrics();
    if (this.windowManager != null)
    {
      // getMetrics reports the app-usable area without system decorations. A height of 2400 px
      // gives a panel width of 1680 and a height of 1920.
      this.windowManager.getDefaultDisplay().getMetrics(metrics);
      float displayHeight = metrics.heightPixels;
      this.panelWidth = ((int)(0.7F * displayHeight));
      this.panelHeight = ((int)(displayHeight * 0.8F));
    }
    // END | CENTER_VERTICAL, so the panel sits at the middle of the end edge.
    this.panelParams.gravity = 8388629;
    this.windowManager = ((WindowManager)getSystemService("window"));
    this.windowManager.addView(this.panelView, this.panelParams);
    this.panelView.setSystemUiVisibility(5894);
    ((LinearLayout)this.panelView.findViewById(2131362228)).setOnTouchListener(new PanelSwipeListener(this, 0));
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (this.panelView != null) {
      this.windowManager.removeView(this.panelView);
    }
    // menuLayout is never set in the shown code; it is removed only when other code has added it.
    if (this.menuLayout != null) {
      this.windowManager.removeView(this.menuLayout);
    }
    this.handler.removeCallbacks(this.panelRunnable);
  }
}
