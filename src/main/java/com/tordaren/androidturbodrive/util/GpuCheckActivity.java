/*
 * Fills the screen with a GLSurfaceView whose GpuInfoRenderer draws the content, and lets the
 * window extend past the screen limits. It also starts a ButtonCountdownTimer bound to this
 * activity as soon as the activity is created.
 */
package com.tordaren.androidturbodrive.util;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.ButtonCountdownTimer;
import app.feed.GpuInfoRenderer;

import java.util.Random;

import app.util.ActivityUtils;

public class GpuCheckActivity extends AppCompatActivity {

    public GLSurfaceView glSurfaceView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setup(this);
        // FLAG_LAYOUT_NO_LIMITS is passed as both value and mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Mengatur renderer OpenGL
        glSurfaceView = new GLSurfaceView(this);
        GpuInfoRenderer renderer = new GpuInfoRenderer();
        // The renderer's random source is assigned before setRenderer, which starts the GL thread
        // that may use it.
        renderer.random = new Random();
        glSurfaceView.setRenderer(renderer);
        setContentView(glSurfaceView);
        new ButtonCountdownTimer(this).start();
    }

}
