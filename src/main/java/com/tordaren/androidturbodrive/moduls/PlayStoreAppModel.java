package com.tordaren.androidturbodrive.moduls;

import android.graphics.drawable.Drawable;

public class PlayStoreAppModel {

    String title;

    String desc;

    Drawable image;

    /**
     * desc holds the package name; the row shows it under the label and a tap opens its details.
     */
    public PlayStoreAppModel(String title, String desc, Drawable image) {
        this.title = title;
        this.desc = desc;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Drawable getImage() {
        return image;
    }
}
