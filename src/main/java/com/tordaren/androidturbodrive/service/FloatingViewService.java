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

import com.google.firebase.database.android.e_2;

import app.solradex.AudioEffectRunnable;
import app.solradex.DragTouchListener;
import app.solradex.FloatingViewControlListener;
import app.solradex.FloatingViewToggleListener;
import app.solradex.FrameRateMonitor;

import java.util.Arrays;
import java.util.List;

public class FloatingViewService
  extends Service
{
  public static final int defaultFlag = 0;
  public ImageView crosshairView;
  public LinearLayout crosshairMenu;
  public int screenHeight;
  public final List<Integer> iconIds = Arrays.asList(new Integer[] { Integer.valueOf(2131231108), Integer.valueOf(2131231110), Integer.valueOf(2131231109), Integer.valueOf(2131231108), Integer.valueOf(2131231109), Integer.valueOf(2131231110), Integer.valueOf(2131231111), Integer.valueOf(2131231112), Integer.valueOf(2131231113), Integer.valueOf(2131231114), Integer.valueOf(2131231115), Integer.valueOf(2131231116), Integer.valueOf(2131231117), Integer.valueOf(2131231118), Integer.valueOf(2131231119), Integer.valueOf(2131231120), Integer.valueOf(2131231121), Integer.valueOf(2131231122), Integer.valueOf(2131231123), Integer.valueOf(2131231124), Integer.valueOf(2131231125), Integer.valueOf(2131231126), Integer.valueOf(2131231127) });
  public WindowManager.LayoutParams hudParams;
  public final int[] gradientColors = { -65536, -65281, -16776961, -16711681, -16711936, -256, -65536 };
  public View hudView;
  public AudioManager audioManager;
  public NotificationManager notificationManager;
  public final int sampleCount = 5;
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
  public long fpsStartTime = 0L;
  public ImageView dndIcon;
  public boolean autoHideBorder = false;
  public Equalizer equalizer = null;
  public ValueAnimator handleAnimator;
  
  /**
   * Stores the crosshair's top-left offset under the same keys that toggleCrosshair reads when it
   * shows the crosshair again.
   */
  public final void saveCrosshairPosition(int paramInt1, int paramInt2)
  {
    SharedPreferences.Editor localEditor = getSharedPreferences("crosshair_prefs", 0).edit();
    localEditor.putInt("pos_x", paramInt1);
    localEditor.putInt("pos_y", paramInt2);
    localEditor.apply();
  }
  
  /**
   * Records the music-stream volume (stream 3) before every change. The effect work then runs on a
   * fresh thread, so the caller's thread is not held while effects are switched.
   */
  public final void setVolumeBoost(boolean paramBoolean)
  {
    if (this.audioManager == null) {
      this.audioManager = ((AudioManager)getSystemService("audio"));
    }
    this.savedVolume = this.audioManager.getStreamVolume(3);
    if (paramBoolean)
    {
      new Thread(new e_2(23, this, new AudioEffectRunnable(this, 0))).start();
      return;
    }
    new Thread(new e_2(23, this, new AudioEffectRunnable(this, 1))).start();
  }
  
  /**
   * Shows or hides the crosshair and its picker menu. Showing reuses views that already exist.
   * Hiding removes only attached views and drops the references, so the next show builds new ones.
   */
  public final void toggleCrosshair(boolean paramBoolean)
  {
    SharedPreferences localSharedPreferences = getSharedPreferences("crosshair_prefs", 0);
    int i = ContextCompat.getColor(this, 2131100559);
    if (paramBoolean)
    {
      if (this.windowManager == null) {
        this.windowManager = ((WindowManager)getSystemService("window"));
      }
      if (this.crosshairView == null) {
        this.crosshairView = new ImageView(this);
      }
      int j = localSharedPreferences.getInt("res_id", 2131231108);
      this.crosshairView.setImageResource(j);
      this.crosshairView.setColorFilter(i, PorterDuff.Mode.SRC_IN);
      this.crosshairView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.crosshairView.setAdjustViewBounds(true);
      // 50 dp converted to pixels (unit 1 is dip). For example, at density 3.0 the crosshair is
      // 150 px square.
      int k = (int)TypedValue.applyDimension(1, 50, getResources().getDisplayMetrics());
      int m = Build.VERSION.SDK_INT;
      int n;
      if (m >= 26) {
        n = 2038;
      } else {
        n = 2002;
      }
      // Flags 536 make the crosshair not focusable and not touchable, so taps reach the app
      // underneath. It may also extend past the screen edges.
      this.hudParams = new WindowManager.LayoutParams(k, k, n, 536, -3);
      this.hudParams.gravity = 8388659;
      int i1;
      // Full physical display size: current window bounds from API 30, and real metrics including
      // system bars before that.
      if (m >= 30)
      {
        Rect localRect = this.windowManager.getCurrentWindowMetrics().getBounds();
        n = localRect.width();
        i1 = localRect.height();
      }
      else
      {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
        n = localDisplayMetrics.widthPixels;
        i1 = localDisplayMetrics.heightPixels;
      }
      // Defaults to the centre of the screen when no position was saved
      int i2 = localSharedPreferences.getInt("pos_x", n / 2 - k / 2);
      // For example, a 1080x2400 display with a 150 px view centres at 465, 1125.
      int i3 = localSharedPreferences.getInt("pos_y", i1 / 2 - k / 2);
      this.hudParams.x = i2;
      this.hudParams.y = i3;
      try
      {
        // The parent check stops a repeated show from adding the same view twice. Any other add
        // failure is only logged.
        if (this.crosshairView.getParent() == null) {
          this.windowManager.addView(this.crosshairView, this.hudParams);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // The menu is built and attached once and stays until the hide branch clears it.
      if (this.crosshairMenu == null)
      {
        this.crosshairMenu = ((LinearLayout)LayoutInflater.from(this).inflate(2131558443, null));
        RecyclerView localRecyclerView = (RecyclerView)this.crosshairMenu.findViewById(2131362054);
        ImageView localView1 = (ImageView)this.crosshairMenu.findViewById(2131362852);
        ImageView localView2 = (ImageView)this.crosshairMenu.findViewById(2131362088);
        ImageView localView3 = (ImageView)this.crosshairMenu.findViewById(2131362284);
        ImageView localView4 = (ImageView)this.crosshairMenu.findViewById(2131362699);
        ImageView localView5 = (ImageView)this.crosshairMenu.findViewById(2131362053);
        // Orientation 0 gives a horizontal, non-reversed row of crosshair icons.
        localRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        androidx.media3.common.f_2 localSelectListener = new androidx.media3.common.f_2(i, 3, this);
        CrosshairAdapter localCrosshairAdapter = new CrosshairAdapter();
        localCrosshairAdapter.icons = this.iconIds;
        localCrosshairAdapter.overlay = localSelectListener;
        localRecyclerView.setAdapter(localCrosshairAdapter);
        localView5.setOnClickListener(new FloatingViewControlListener(this, 6));
        localView1.setOnClickListener(new FloatingViewControlListener(this, 0));
        localView2.setOnClickListener(new FloatingViewControlListener(this, 1));
        localView3.setOnClickListener(new FloatingViewControlListener(this, 2));
        localView4.setOnClickListener(new FloatingViewControlListener(this, 3));
        int i4 = this.screenHeight;
        int i5;
        if (Build.VERSION.SDK_INT >= 26) {
          i5 = 2038;
        } else {
          i5 = 2002;
        }
        // The menu is as wide as screenHeight, the display height in pixels read in onCreate, and
        // wraps its content in height. Flag 8 keeps it from taking focus. Gravity 81 with y 100
        // pins it bottom-centre, 100 px above the edge.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(i4, -2, i5, 8, -3);
        localLayoutParams.gravity = 81;
        localLayoutParams.y = 100;
        try
        {
          if (this.crosshairMenu.getParent() == null) {
            this.windowManager.addView(this.crosshairMenu, localLayoutParams);
          }
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      this.crosshairVisible = true;
    }
    else
    {
      // A null window token means the view is not attached, and removeView would fail.
      if ((this.crosshairView != null) && (this.crosshairView.getWindowToken() != null))
      {
        try
        {
          this.windowManager.removeView(this.crosshairView);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
        this.crosshairView = null;
      }
      if ((this.crosshairMenu != null) && (this.crosshairMenu.getWindowToken() != null))
      {
        try
        {
          this.windowManager.removeView(this.crosshairMenu);
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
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
      this.dndIcon.setColorFilter(ContextCompat.getColor(this, 2131100559));
    } else {
      this.dndIcon.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
    }
  }
  
  @Override
  public final IBinder onBind(Intent paramIntent)
  {
    return null;
  }
  
  /**
   * Builds the HUD overlay and wires its controls. It also starts the optional FPS counter, the
   * handle colour animation and the banner updates, then creates the audio effects.
   */
  @Override
  public final void onCreate()
  {
    super.onCreate();
    this.hudView = LayoutInflater.from(this).inflate(2131558529, null);
    this.screenHeight = getResources().getDisplayMetrics().heightPixels;
    int i = Build.VERSION.SDK_INT;
    int j;
    if (i >= 26) {
      j = 2038;
    } else {
      j = 2002;
    }
    // Flags 262696: not focusable, not touch-modal so outside touches reach other windows, watch
    // outside touch, and no layout limits. The width is screenHeight, and gravity 49 is
    // top-centre.
    this.hudParams = new WindowManager.LayoutParams(this.screenHeight, -2, j, 262696, -3);
    this.hudParams.gravity = 49;
    this.hudParams.x = 0;
    this.hudParams.y = 0;
    this.windowManager = ((WindowManager)getSystemService("window"));
    this.windowManager.addView(this.hudView, this.hudParams);
    // Slides in from one full own-width to the right over 500 ms. Fill-after holds the final
    // position.
    Animation localAnimation = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    localAnimation.setDuration(500L);
    localAnimation.setFillAfter(true);
    this.hudView.startAnimation(localAnimation);
    // 5894 hides the status and navigation bars in sticky immersive mode and keeps the layout
    // stable and full-screen.
    this.hudView.setSystemUiVisibility(5894);
    Object localObject = PreferenceManager.getDefaultSharedPreferences(this);
    View localView1 = this.hudView.findViewById(2131362851);
    ImageView localImageView1 = (ImageView)this.hudView.findViewById(2131361997);
    ImageView localImageView2 = (ImageView)this.hudView.findViewById(2131362849);
    ImageView localImageView3 = (ImageView)this.hudView.findViewById(2131361989);
    ImageView localImageView4 = (ImageView)this.hudView.findViewById(2131361990);
    ImageView localImageView5 = (ImageView)this.hudView.findViewById(2131361980);
    TextView localTextView1 = (TextView)this.hudView.findViewById(2131362831);
    TextView localTextView2 = (TextView)this.hudView.findViewById(2131362833);
    LinearLayout localLinearLayout = (LinearLayout)this.hudView.findViewById(2131362201);
    this.dndIcon = ((ImageView)this.hudView.findViewById(2131362793));
    this.fpsText = ((TextView)this.hudView.findViewById(2131362826));
    this.handler = new Handler();
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    // The cast needs the handle background to be a GradientDrawable, which the colour animator
    // below receives.
    GradientDrawable localGradientDrawable = (GradientDrawable)localImageView1.getBackground();
    boolean bool1 = ((SharedPreferences)localObject).getBoolean("fps_pref", false);
    this.autoHideHud = ((SharedPreferences)localObject).getBoolean("auto_hide_hud_pref", false);
    this.autoHideBorder = ((SharedPreferences)localObject).getBoolean("auto_hide_border_pref", false);
    if (bool1)
    {
      // The fpsRunning flag stops a second frame callback from being posted. onDestroy clears it.
      if (!this.fpsRunning)
      {
        this.fpsRunning = true;
        this.fpsStartTime = System.currentTimeMillis();
        Choreographer.getInstance().postFrameCallback(new FrameRateMonitor(this));
      }
      localLinearLayout.setVisibility(0);
    }
    else
    {
      localLinearLayout.setVisibility(8);
    }
    updateDndIcon();
    localImageView1.setOnTouchListener(new DragTouchListener(this, this.hudParams));
    localImageView3.setOnClickListener(new FloatingViewToggleListener(this, localImageView3, 0));
    localImageView4.setOnClickListener(new FloatingViewControlListener(this, 4));
    this.dndIcon.setOnClickListener(new FloatingViewControlListener(this, 5));
    localImageView5.setOnClickListener(new FloatingViewToggleListener(this, localImageView5, 1));
    localImageView2.setOnClickListener(new FloatingViewToggleListener(this, localImageView2, 2));
    localView1.setVisibility(0);
    localImageView1.setOnClickListener(new CardClickListener(26, this, localView1));
    // Cycles the handle background through the gradient colours
    localObject = ValueAnimator.ofFloat(new float[] { 0.0F, this.gradientColors.length - 1 });
    ((ValueAnimator)localObject).setDuration(4000L);
    ((ValueAnimator)localObject).setRepeatMode(1);
    ((ValueAnimator)localObject).setRepeatCount(-1);
    ((ValueAnimator)localObject).setInterpolator(new LinearInterpolator());
    ((ValueAnimator)localObject).addUpdateListener(new AnimatorUpdateCallback(1, this, localGradientDrawable));
    ((ValueAnimator)localObject).start();
    this.handleAnimator = (ValueAnimator)localObject;
    this.hudUpdater = new BannerAutoScroll(this, localTextView1, 17, localTextView2);
    this.handler.post(this.hudUpdater);
    // Audio session 0 is the global output mix, so these effects apply to all playback. Each uses
    // priority 100.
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
    // Pending banner updates are dropped so the runnable no longer touches the removed HUD.
    this.handler.removeCallbacks(this.hudUpdater);
    this.fpsRunning = false;
    this.handleAnimator.cancel();
    if (this.equalizer != null)
    {
      this.equalizer.release();
      this.bassBoost.release();
      this.virtualizer.release();
      this.loudnessEnhancer.release();
      this.effectsActive = false;
    }
    // The crosshair is removed only while it is marked visible, because the hide branch already
    // removed it otherwise.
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
