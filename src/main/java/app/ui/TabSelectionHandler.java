/*
 * One tab listener serves three owners, chosen by kind. Kind 0 restyles the tab text of a
 * TabsFragment, kind 1 moves a ViewPager, and any other kind moves a ViewPager2, with smooth
 * scrolling, to the tapped tab. The owner must be the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.ui;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.content.ContextCompat;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;

import com.tordaren.androidturbodrive.R;

public final class TabSelectionHandler implements OnTabSelectedListener {
    public final Object owner;
    public final int kind;

    public TabSelectionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(Tab tab) {
        switch (this.kind) {
            case 0: {
                this.styleSelectedTab(tab);
                break;
            }
            case 1: {
                // The tab position is used directly as the page index, so tabs and pages must
                // share the same order.
                int n = tab.getPosition();
                ((ViewPager)this.owner).setCurrentItem(n);
                break;
            }
            default: {
                int n = tab.getPosition();
                ((ViewPager2)this.owner).setCurrentItem(n, true);
            }
        }
    }

    @Override
    public final void onTabUnselected(Tab tab) {
        // Only kind 0 reacts to deselection; the pager kinds need nothing here.
        switch (this.kind) {
            case 0: {
                this.styleUnselectedTab(tab);
                break;
            }
            default: {
            }
        }
    }

    private final void styleSelectedTab(Tab tab) {
        // Expects the TextView custom view set by TabsFragment; a tab without one is left
        // unstyled.
        TextView tabText = (TextView)tab.getCustomView();
        if (tabText != null) {
            tabText.setTextSize(18.0f);
            tabText.setTextColor(ContextCompat.getColor(((TabsFragment)this.owner).requireContext(), R.color.text));
        }
    }

    private final void styleUnselectedTab(Tab tab) {
        TextView tabText = (TextView)tab.getCustomView();
        if (tabText != null) {
            tabText.setTextSize(14.0f);
            tabText.setTextColor(ContextCompat.getColor(((TabsFragment)this.owner).requireContext(), R.color.text_gray));
        }
    }

    // No-op.
    public final void onTabReselected(Tab tab) {
    }
}
