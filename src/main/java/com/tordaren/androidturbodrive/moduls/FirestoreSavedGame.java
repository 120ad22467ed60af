/*
 * Holds a saved game's name, package name, background URL and an added-at time, with getters only.
 * getGameBg returns backgroundUrl.
 */
package com.tordaren.androidturbodrive.moduls;

public class FirestoreSavedGame {
    private String gameName;
    private String packageName;
    private String backgroundUrl;
    private long addedAt;

    public FirestoreSavedGame() {
    }

    /**
     * The argument order is package name first, then game name. addedAt is not set here and stays
     * 0.
     */
    public FirestoreSavedGame(String packageName, String gameName, String backgroundUrl) {
        this.packageName = packageName;
        this.gameName = gameName;
        this.backgroundUrl = backgroundUrl;

    }
    public String getGameName() { return gameName; }
    public String getPackageName() { return packageName; }
    public String getGameBg() { return backgroundUrl; }
    public long getAddedAt() { return addedAt; }
}
