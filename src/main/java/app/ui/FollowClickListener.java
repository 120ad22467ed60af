package app.ui;

import android.view.View;
import android.view.ViewParent;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Follow button of the posts page in the profile dialog: goes back to the profile page, where
 * following happens.
 */
public final class FollowClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewPager2) {
                ((ViewPager2) parent).setCurrentItem(0);
                return;
            }
        }
    }
}
