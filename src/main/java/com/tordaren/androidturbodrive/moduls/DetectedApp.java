/*
 * A plain holder that pairs an app's label and package name with its icon, all public and filled
 * by the constructor.
 */
package com.tordaren.androidturbodrive.moduls;

import android.graphics.drawable.Drawable;

public class DetectedApp {

    public String appName;

    public String packageName;

    public Drawable icon;

    public DetectedApp(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }
}
