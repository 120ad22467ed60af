package com.tordaren.androidturbodrive.service;

import android.view.WindowManager;

public final class WindowCutoutCompat {
    /**
     * Lets the window draw into the display cutout on the short edges (API 28+ only).
     */
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
