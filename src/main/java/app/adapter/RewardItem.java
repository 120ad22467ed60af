/*
 * Plain data row whose title, subtitle and coin amount DetailAdapter displays.
 */
package app.adapter;

public final class RewardItem {
    public int koinAmount;
    public String subtitle;
    public String title;
    public String footer;
}
