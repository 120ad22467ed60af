/*
 * Plain data holder for a banner: two image URLs, two texts, a link and an active flag.
 */
package com.tordaren.androidturbodrive.moduls;

public class BannerItem {
    public String image_url_id;
    public String image_url_en;
    public String link;
    public String text_id;
    public String text_en;
    public boolean is_active;
}
