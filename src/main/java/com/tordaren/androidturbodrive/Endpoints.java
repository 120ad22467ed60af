package com.tordaren.androidturbodrive;

/**
 * The CDN storage zone, its pull zone, its access key and the ping host. Runs and tests point them
 * at this machine (system properties turbo.cdn.storage, turbo.cdn.pull, turbo.cdn.key,
 * turbo.ping.host, or by setting the fields); the defaults are the code's own values.
 */
public final class Endpoints {
    public static String storageUrl = System.getProperty("turbo.cdn.storage", "https://sg.storage.bunnycdn.com/example-zone/");
    public static String pullUrl = System.getProperty("turbo.cdn.pull", "https://media-cdn.example/");
    public static String accessKey = System.getProperty("turbo.cdn.key", "YOUR_STORAGE_ACCESS_KEY");
    public static String pingHost = System.getProperty("turbo.ping.host", "8.8.8.8");
}
