package app.ui;

/**
 * A game of games/{id}, shown in a profile's favourites.
 */
public class GameModel {
    public String gameName;
    public String imageUrl;
}
