/*
 * Holds a title, package name, icon drawable and an int desc for one listed app. All four are set
 * once in the constructor.
 */
package com.tordaren.androidturbodrive.moduls;

import android.graphics.drawable.Drawable;

public class BloatWareAppModel {

    Drawable image;

    String packagename;

    /**
     * Stored as a primitive int, but getDesc boxes it to Integer, so callers always get a non-null
     * value.
     */
    int desc;

    String title;

    public BloatWareAppModel(String title, String packagename, int desc,Drawable image) {
        this.title = title;
        this.packagename = packagename;
        this.desc=desc;
        this.image=image;
    }

    public Drawable getImage() {
        return image;
    }

    public String getPackagename() {
        return packagename;
    }
    public Integer getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
