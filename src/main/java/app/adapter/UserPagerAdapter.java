/*
 * Backs a two-page ViewPager2 for one user: page 0 is the profile and page 1 the user's posts.
 * Each page gets the same user id under the key USER_ID.
 */
package app.adapter;

import app.ui.UserPostsFragment;
import app.ui.UserProfileFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class UserPagerAdapter extends FragmentStateAdapter {
    public final String userId;
    public UserPostsFragment userFragment;

    public UserPagerAdapter(FragmentActivity fa, String userId) {
        super(fa);
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        Bundle bundle;
        switch (position) {
            case 0:
                fragment = new UserProfileFragment();
                bundle = new Bundle();
                bundle.putString("USER_ID", this.userId);
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                // The posts fragment is also stored in userFragment, which is replaced each time
                // page 1 is created and is null before that.
                this.userFragment = new UserPostsFragment();
                bundle = new Bundle();
                bundle.putString("USER_ID", this.userId);
                this.userFragment.setArguments(bundle);
                return this.userFragment;
            default:
                // Reached only for positions other than 0 and 1, which a count of 2 does not
                // produce.
                return new Fragment();
        }
    }
}
