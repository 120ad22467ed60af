/*
 * Firestore's toObject fills these public fields by name from a stored reward item, leaving any
 * missing field at null, 0 or false. The getters return the fields unchanged.
 */
package com.tordaren.androidturbodrive.moduls;

/**
 * A reward from config/rewardItem/list (public fields for toObject). "Visiblity" is the Firestore
 * field spelling.
 */
public class UserReward {
    public String title;
    public long price;
    public String image;
    public boolean playerIdVisiblity;
    public boolean zoneIdVisiblity;
    public boolean emailIdVisiblity;

    public String getTitle() {
        return title;
    }

    public long getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public boolean isPlayerIdVisiblity() {
        return playerIdVisiblity;
    }

    public boolean isZoneIdVisiblity() {
        return zoneIdVisiblity;
    }

    public boolean isEmailIdVisiblity() {
        return emailIdVisiblity;
    }
}
