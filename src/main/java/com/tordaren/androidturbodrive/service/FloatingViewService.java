/*
 * Runs a floating game HUD made of overlay windows. onCreate inflates the HUD, adds it at the top
 * with a slide-in, and connects its buttons to listener objects. Each listener receives this
 * service and a numeric action code. onCreate also starts a frame callback when FPS display is
 * enabled, an endless colour animation on the drag handle, and a text updater posted to a Handler,
 * and it creates four audio effects on session 0. toggleCrosshair adds or removes a crosshair
 * image and a picker menu; its start position comes from the values saveCrosshairPosition stores.
 * onDestroy undoes what onCreate and toggleCrosshair added.
 */
package com.tordaren.androidturbodrive.service;

import app.tasks.BannerAutoScroll;

import androidx.core.content.ContextCompat;

import app.ui.CardClickListener;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CrosshairAdapter;

import com.tordaren.androidturbodrive.R;

import app.overlays.AudioEffectSwitch;

import app.overlays.AudioEffectRunnable;
import app.overlays.DragTouchListener;
import app.overlays.FloatingViewControlListener;
import app.overlays.FloatingViewToggleListener;
import app.overlays.FrameRateMonitor;

import java.util.Arrays;
import java.util.List;

public class FloatingViewService
  extends Service
{
  public static final int defaultFlag = 0;
  public ImageView crosshairView;
  public LinearLayout crosshairMenu;
  public int screenHeight;
  /**
   * Drawables offered by the crosshair picker, in display order; the first six entries repeat
   * crosshair_01 to crosshair_03 before 01 to 20 follow.
   */
  public final List<Integer> iconIds = Arrays.asList(new Integer[] { Integer.valueOf(R.drawable.crosshair_01), Integer.valueOf(R.drawable.crosshair_03), Integer.valueOf(R.drawable.crosshair_02), Integer.valueOf(R.drawable.crosshair_01), Integer.valueOf(R.drawable.crosshair_02), Integer.valueOf(R.drawable.crosshair_03), Integer.valueOf(R.drawable.crosshair_04), Integer.valueOf(R.drawable.crosshair_05), Integer.valueOf(R.drawable.crosshair_06), Integer.valueOf(R.drawable.crosshair_07), Integer.valueOf(R.drawable.crosshair_08), Integer.valueOf(R.drawable.crosshair_09), Integer.valueOf(R.drawable.crosshair_10), Integer.valueOf(R.drawable.crosshair_11), Integer.valueOf(R.drawable.crosshair_12), Integer.valueOf(R.drawable.crosshair_13), Integer.valueOf(R.drawable.crosshair_14), Integer.valueOf(R.drawable.crosshair_15), Integer.valueOf(R.drawable.crosshair_16), Integer.valueOf(R.drawable.crosshair_17), Integer.valueOf(R.drawable.crosshair_18), Integer.valueOf(R.drawable.crosshair_19), Integer.valueOf(R.drawable.crosshair_20) });
  public WindowManager.LayoutParams hudParams;
  /**
   * ARGB values red, magenta, blue, cyan, green, yellow, red; the handle animator runs over
   * indices 0 to length - 1, that is 0 to 6.
   */
  public final int[] gradientColors = { -65536, -65281, -16776961, -16711681, -16711936, -256, -65536 };
  public View hudView;
  public AudioManager audioManager;
  public NotificationManager notificationManager;
  public final int sampleCount = 5;
  /**
   * STREAM_MUSIC volume as read at the latest setVolumeBoost call.
   */
  public int savedVolume;
  public BassBoost bassBoost = null;
  public String primaryText = "";
  public BannerAutoScroll hudUpdater;
  public Handler handler;
  public int frameCount = 0;
  public boolean effectsActive = false;
  public boolean fpsRunning = false;
  public Virtualizer virtualizer = null;
  public TextView fpsText;
  public WindowManager windowManager;
  public String secondaryText = "";
  public LoudnessEnhancer loudnessEnhancer = null;
  public boolean crosshairVisible = false;
  public boolean autoHideHud = false;
  /**
   * Wall-clock start of FPS measurement, set when the frame callback is first posted.
   */
  public long fpsStartTime = 0L;
  public ImageView dndIcon;
  public boolean autoHideBorder = false;
  public Equalizer equalizer = null;
  public ValueAnimator handleAnimator;
  
  /**
   * Writes to the private crosshair_prefs file under pos_x and pos_y; apply() persists
   * asynchronously. toggleCrosshair reads these keys as the next start position.
   */
  public final void saveCrosshairPosition(int paramInt1, int paramInt2)
  {
    SharedPreferences.Editor localEditor = getSharedPreferences("crosshair_prefs", 0).edit();
    localEditor.putInt("pos_x", paramInt1);
    localEditor.putInt("pos_y", paramInt2);
    localEditor.apply();
  }
  
  /**
   * Captures the current music volume on every call, then starts a new thread for each call,
   * passing action 0 when boosting and 1 otherwise. Nothing stops a previous thread from still
   * running.
   */
  public final void setVolumeBoost(boolean boost)
  {
    if (this.audioManager == null) {
      this.audioManager = ((AudioManager)getSystemService("audio"));
    }
    this.savedVolume = this.audioManager.getStreamVolume(3);
    if (boost)
    {
      new Thread(new AudioEffectSwitch(23, this, new AudioEffectRunnable(this, 0))).start();
      return;
    }
    new Thread(new AudioEffectSwitch(23, this, new AudioEffectRunnable(this, 1))).start();
  }
  
  /**
   * Showing builds the crosshair and, once per attach, the picker menu. Hiding detaches both and
   * nulls them, so the next show rebuilds them from preferences.
   */
  public final void toggleCrosshair(boolean showCrosshair)
  {
    SharedPreferences crosshairPrefs = getSharedPreferences("crosshair_prefs", 0);
    int crosshairColor = ContextCompat.getColor(this, 2131100559);
    if (showCrosshair)
    {
      if (this.windowManager == null) {
        this.windowManager = ((WindowManager)getSystemService("window"));
      }
      if (this.crosshairView == null) {
        this.crosshairView = new ImageView(this);
      }
      // Falls back to crosshair_01 when no res_id has been stored.
      int iconRes = crosshairPrefs.getInt("res_id", R.drawable.crosshair_01);
      this.crosshairView.setImageResource(iconRes);
      this.crosshairView.setColorFilter(crosshairColor, PorterDuff.Mode.SRC_IN);
      this.crosshairView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.crosshairView.setAdjustViewBounds(true);
      // 50 dp converted to pixels, for example 150 px at density 3.0; used as both width and
      // height.
      int sizePx = (int)TypedValue.applyDimension(1, 50, getResources().getDisplayMetrics());
      int sdkInt = Build.VERSION.SDK_INT;
      // Holds the window type first and is reused below for the screen width.
      int windowTypeOrWidth;
      if (sdkInt >= 26) {
        windowTypeOrWidth = 2038;
      } else {
        windowTypeOrWidth = 2002;
      }
      // Flags NOT_FOCUSABLE, NOT_TOUCHABLE and LAYOUT_NO_LIMITS, so the crosshair never receives
      // touches. This replaces the hudParams object from onCreate; the HUD's drag listener keeps
      // the instance it was given there.
      this.hudParams = new WindowManager.LayoutParams(sizePx, sizePx, windowTypeOrWidth, 536, -3);
      this.hudParams.gravity = 8388659;
      int displayHeight;
      // Both branches give the full display size including system bars: the window bounds on API
      // 30+, and the real display metrics before that.
      if (sdkInt >= 30)
      {
        Rect windowBounds = this.windowManager.getCurrentWindowMetrics().getBounds();
        windowTypeOrWidth = windowBounds.width();
        displayHeight = windowBounds.height();
      }
      else
      {
        DisplayMetrics realMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        windowTypeOrWidth = realMetrics.widthPixels;
        displayHeight = realMetrics.heightPixels;
      }
      // Defaults to the centre of the screen when no position was saved
      int startX = crosshairPrefs.getInt("pos_x", windowTypeOrWidth / 2 - sizePx / 2);
      // Example: 1080 by 2400 px with sizePx 150 gives a start of x 465, y 1125.
      int startY = crosshairPrefs.getInt("pos_y", displayHeight / 2 - sizePx / 2);
      this.hudParams.x = startX;
      this.hudParams.y = startY;
      try
      {
        // A view that already has a parent is still attached, and adding it again would throw, so
        // a repeated show only updates the image and params.
        if (this.crosshairView.getParent() == null) {
          this.windowManager.addView(this.crosshairView, this.hudParams);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The menu is built only while this field is null, that is on first show or after a hide
      // cleared it.
      if (this.crosshairMenu == null)
      {
        this.crosshairMenu = ((LinearLayout)LayoutInflater.from(this).inflate(2131558443, null));
        RecyclerView crosshairList = (RecyclerView)this.crosshairMenu.findViewById(2131362054);
        ImageView upButton = (ImageView)this.crosshairMenu.findViewById(2131362852);
        ImageView downButton = (ImageView)this.crosshairMenu.findViewById(2131362088);
        ImageView leftButton = (ImageView)this.crosshairMenu.findViewById(2131362284);
        ImageView rightButton = (ImageView)this.crosshairMenu.findViewById(2131362699);
        ImageView closeButton = (ImageView)this.crosshairMenu.findViewById(2131362053);
        // Horizontal and not reversed.
        crosshairList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        app.overlays.CrosshairSelectListener selectListener = new app.overlays.CrosshairSelectListener(crosshairColor, 3, this);
        CrosshairAdapter crosshairAdapter = new CrosshairAdapter();
        crosshairAdapter.icons = this.iconIds;
        crosshairAdapter.overlay = selectListener;
        crosshairList.setAdapter(crosshairAdapter);
        // Each button gets its own FloatingViewControlListener action code: 6, 0, 1, 2 and 3.
        closeButton.setOnClickListener(new FloatingViewControlListener(this, 6));
        upButton.setOnClickListener(new FloatingViewControlListener(this, 0));
        downButton.setOnClickListener(new FloatingViewControlListener(this, 1));
        leftButton.setOnClickListener(new FloatingViewControlListener(this, 2));
        rightButton.setOnClickListener(new FloatingViewControlListener(this, 3));
        // Width is the display height stored in onCreate, so onCreate must run before this method.
        int menuWidth = this.screenHeight;
        int menuWindowType;
        if (Build.VERSION.SDK_INT >= 26) {
          menuWindowType = 2038;
        } else {
          menuWindowType = 2002;
        }
        // WRAP_CONTENT height; only NOT_FOCUSABLE is set, so the menu takes touches but not key
        // input.
        WindowManager.LayoutParams menuParams = new WindowManager.LayoutParams(menuWidth, -2, menuWindowType, 8, -3);
        // BOTTOM | CENTER_HORIZONTAL, raised 100 px from the bottom edge.
        menuParams.gravity = 81;
        menuParams.y = 100;
        try
        {
          if (this.crosshairMenu.getParent() == null) {
            this.windowManager.addView(this.crosshairMenu, menuParams);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.crosshairVisible = true;
    }
    else
    {
      // A non-null window token means the view is attached; a view that was never attached is left
      // as it is.
      if ((this.crosshairView != null) && (this.crosshairView.getWindowToken() != null))
      {
        try
        {
          this.windowManager.removeView(this.crosshairView);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        this.crosshairView = null;
      }
      if ((this.crosshairMenu != null) && (this.crosshairMenu.getWindowToken() != null))
      {
        try
        {
          this.windowManager.removeView(this.crosshairMenu);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        this.crosshairMenu = null;
      }
      this.crosshairVisible = false;
    }
  }
  
  public final void updateDndIcon()
  {
    // Filters above 1 (all) are the Do Not Disturb modes: 2 priority only, 3 none, 4 alarms only
    if (((NotificationManager)getSystemService("notification")).getCurrentInterruptionFilter() > 1) {
      // The accent colour marks an active Do Not Disturb mode; white marks normal interruptions.
      // dndIcon must have been set in onCreate.
      this.dndIcon.setColorFilter(ContextCompat.getColor(this, 2131100559));
    } else {
      this.dndIcon.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
    }
  }
  
  @Override
  public final IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public final void onCreate()
  {
    super.onCreate();
    this.hudView = LayoutInflater.from(this).inflate(2131558529, null);
    this.screenHeight = getResources().getDisplayMetrics().heightPixels;
    int sdkInt = Build.VERSION.SDK_INT;
    int windowType;
    if (sdkInt >= 26) {
      windowType = 2038;
    } else {
      windowType = 2002;
    }
    // Width equals the display height. Flags NOT_FOCUSABLE, NOT_TOUCH_MODAL, LAYOUT_NO_LIMITS and
    // WATCH_OUTSIDE_TOUCH let touches outside the HUD reach apps underneath.
    this.hudParams = new WindowManager.LayoutParams(this.screenHeight, -2, windowType, 262696, -3);
    // TOP | CENTER_HORIZONTAL.
    this.hudParams.gravity = 49;
    this.hudParams.x = 0;
    this.hudParams.y = 0;
    this.windowManager = ((WindowManager)getSystemService("window"));
    this.windowManager.addView(this.hudView, this.hudParams);
    // Moves from one view-width to the right back to its place; setFillAfter keeps the final
    // position.
    Animation slideIn = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    slideIn.setDuration(500L);
    slideIn.setFillAfter(true);
    this.hudView.startAnimation(slideIn);
    // Immersive sticky mode with fullscreen and hidden navigation, plus the matching LAYOUT_*
    // flags.
    this.hudView.setSystemUiVisibility(5894);
    // This variable holds the default preferences first and is reused for the handle animator
    // below.
    Object prefsOrAnimator = PreferenceManager.getDefaultSharedPreferences(this);
    View hudContent = this.hudView.findViewById(2131362851);
    ImageView handleView = (ImageView)this.hudView.findViewById(2131361997);
    ImageView audioBoostButton = (ImageView)this.hudView.findViewById(2131362849);
    ImageView ramBoostButton = (ImageView)this.hudView.findViewById(2131361989);
    ImageView hudCloseButton = (ImageView)this.hudView.findViewById(2131361990);
    ImageView crosshairButton = (ImageView)this.hudView.findViewById(2131361980);
    TextView statOneText = (TextView)this.hudView.findViewById(2131362831);
    TextView statTwoText = (TextView)this.hudView.findViewById(2131362833);
    LinearLayout fpsContainer = (LinearLayout)this.hudView.findViewById(2131362201);
    this.dndIcon = ((ImageView)this.hudView.findViewById(2131362793));
    this.fpsText = ((TextView)this.hudView.findViewById(2131362826));
    this.handler = new Handler();
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    // Fails with ClassCastException unless the handle's background is a GradientDrawable.
    GradientDrawable handleBackground = (GradientDrawable)handleView.getBackground();
    boolean showFps = ((SharedPreferences)prefsOrAnimator).getBoolean("fps_pref", false);
    this.autoHideHud = ((SharedPreferences)prefsOrAnimator).getBoolean("auto_hide_hud_pref", false);
    this.autoHideBorder = ((SharedPreferences)prefsOrAnimator).getBoolean("auto_hide_border_pref", false);
    if (showFps)
    {
      // The fpsRunning guard keeps only one frame-callback chain going; onDestroy sets it false.
      if (!this.fpsRunning)
      {
        this.fpsRunning = true;
        this.fpsStartTime = System.currentTimeMillis();
        Choreographer.getInstance().postFrameCallback(new FrameRateMonitor(this));
      }
      // VISIBLE when FPS display is on, GONE otherwise.
      fpsContainer.setVisibility(0);
    }
    else
    {
      fpsContainer.setVisibility(8);
    }
    updateDndIcon();
    handleView.setOnTouchListener(new DragTouchListener(this, this.hudParams));
    // Toggle listeners use codes 0, 1 and 2 and control listeners use 4 and 5; the control codes
    // share a numbering with the crosshair menu buttons.
    ramBoostButton.setOnClickListener(new FloatingViewToggleListener(this, ramBoostButton, 0));
    hudCloseButton.setOnClickListener(new FloatingViewControlListener(this, 4));
    this.dndIcon.setOnClickListener(new FloatingViewControlListener(this, 5));
    crosshairButton.setOnClickListener(new FloatingViewToggleListener(this, crosshairButton, 1));
    audioBoostButton.setOnClickListener(new FloatingViewToggleListener(this, audioBoostButton, 2));
    hudContent.setVisibility(0);
    // The handle has a drag touch listener and this click listener at once.
    handleView.setOnClickListener(new CardClickListener(26, this, hudContent));
    // Cycles the handle background through the gradient colours
    prefsOrAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, this.gradientColors.length - 1 });
    ((ValueAnimator)prefsOrAnimator).setDuration(4000L);
    ((ValueAnimator)prefsOrAnimator).setRepeatMode(1);
    ((ValueAnimator)prefsOrAnimator).setRepeatCount(-1);
    ((ValueAnimator)prefsOrAnimator).setInterpolator(new LinearInterpolator());
    ((ValueAnimator)prefsOrAnimator).addUpdateListener(new AnimatorUpdateCallback(1, this, handleBackground));
    ((ValueAnimator)prefsOrAnimator).start();
    this.handleAnimator = (ValueAnimator)prefsOrAnimator;
    // Posted once here; onDestroy removes it with removeCallbacks.
    this.hudUpdater = new BannerAutoScroll(this, statOneText, 17, statTwoText);
    this.handler.post(this.hudUpdater);
    // Priority 100 on audio session 0, the global output mix. All four effects are created
    // together, so onDestroy checks only the equalizer.
    this.equalizer = new Equalizer(100, 0);
    this.bassBoost = new BassBoost(100, 0);
    this.virtualizer = new Virtualizer(100, 0);
    this.loudnessEnhancer = new LoudnessEnhancer(0);
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (this.hudView != null) {
      this.windowManager.removeView(this.hudView);
    }
    this.handler.removeCallbacks(this.hudUpdater);
    this.fpsRunning = false;
    // Assumes onCreate completed; handleAnimator and handler are set only there.
    this.handleAnimator.cancel();
    if (this.equalizer != null)
    {
      this.equalizer.release();
      this.bassBoost.release();
      this.virtualizer.release();
      this.loudnessEnhancer.release();
      this.effectsActive = false;
    }
    // Only a crosshair flagged visible by toggleCrosshair is removed here; a hidden one was
    // already detached and nulled.
    if ((this.crosshairVisible) && (this.crosshairView != null))
    {
      this.windowManager.removeView(this.crosshairView);
      if (this.crosshairMenu != null) {
        this.windowManager.removeView(this.crosshairMenu);
      }
      this.crosshairVisible = false;
    }
  }
}
