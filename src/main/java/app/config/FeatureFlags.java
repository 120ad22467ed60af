package app.config;

/**
 * Remote switches. articlesEnabled follows config/article.isActive (FeedSuccessListener kind 10,
 * queried by MainActivity at start) and shows the article row and the articles button.
 */
public final class FeatureFlags {
    public static boolean articlesEnabled;
}
