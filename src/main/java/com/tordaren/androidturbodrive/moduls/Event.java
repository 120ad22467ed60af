/*
 * Read-only holder for an event's title, two image URLs, link and active flag. No constructor or
 * setters are declared, so a plain new Event() keeps every string null and isActive false.
 */
package com.tordaren.androidturbodrive.moduls;

public class Event {
    private String title;
    private String imageUrlId;
    private String imageUrlEn;
    private String link;
    private boolean isActive;

    public String getTitle() {
        return title;
    }

    public String getImageUrlId() {
        return imageUrlId;
    }

    public String getImageUrlEn() {
        return imageUrlEn;
    }

    public String getLink() {
        return link;
    }

    public boolean isIsActive() {
        return isActive;
    }
}
