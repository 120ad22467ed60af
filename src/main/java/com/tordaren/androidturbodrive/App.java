package com.tordaren.androidturbodrive;

import android.app.Application;
import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.preference.PreferenceManager;

import app.feed.BillingManager;
import app.ui.AppOpenAdManager;
import app.util.ActivityUtils;

public class App extends Application {
    /** Media source for the feed players (PostFeedFragment, UserPostsFragment). */
    public static DataSource.Factory dataSourceFactory;
    public AppOpenAdManager adManager;
    public Context context;
    /** isAdFree() tells whether the user bought remove-ads. */
    public BillingManager adSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Set here too, so a start that skips the splash (a notification) finds the prefs.
        ActivityUtils.prefs = ActivityUtils.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.adSettings = new BillingManager(this);
        this.adManager = new AppOpenAdManager(this);
        dataSourceFactory = new DefaultDataSource.Factory(this);
    }
}
