package app.ui;

/**
 * A game of games/{id}, shown in a profile's favourites.
 */
public class GameModel {
    public String gameName;
    public String packageName;
    public String imageUrl;

    public GameModel() {
    }

    public String getGameName() { return gameName; }
    public String getPackageName() { return packageName; }
    public String getImageUrl() { return imageUrl; }
}
