/*
 * Supplies two fragments to a ViewPager2, chosen by pageType: type 0 gives the reward list and
 * then the redeem history, and any other type gives the tools and container pages.
 */
package app.adapter;

import app.ui.ContainerFragment;
import app.ui.RewardListFragment;
import app.ui.RedeemHistoryFragment;
import app.ui.ToolsFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class PagerFragmentAdapter extends FragmentStateAdapter {
    public final int pageType;

    public PagerFragmentAdapter(FragmentActivity activity, int pageType) {
        super(activity);
        this.pageType = pageType;
    }

    @Override
    public int getItemCount() {
        // Both branches return 2, so the page count does not depend on pageType.
        switch (this.pageType) {
            case 0:
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public Fragment createFragment(int position) {
        switch (this.pageType) {
            case 0:
                return position == 0 ? new RewardListFragment() : new RedeemHistoryFragment();
            default:
                // Position 1 gives ContainerFragment. Position 0 and any other position give
                // ToolsFragment.
                return position != 0 ? position != 1 ? new ToolsFragment() : new ContainerFragment() : new ToolsFragment();
        }
    }
}
