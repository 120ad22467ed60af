/*
 * Driven by ViewPager2 page selection, so visibility updates each time a page is selected.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

// Kelas ini mengatur perilaku OnPageChangeCallback untuk menampilkan/menyembunyikan ImageView indikator swipe.
public final class PageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    public final boolean showOnFirstPage;
    public final ImageView indicator;

    public PageIndicatorListener(ImageView indicator, boolean showOnFirstPage)
    {
        this.showOnFirstPage = showOnFirstPage;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        // With showOnFirstPage false, the indicator stays hidden on every page, page 0 included.
        // GONE also removes it from layout.
        if (this.showOnFirstPage && position == 0)
        {
            this.indicator.setVisibility(View.VISIBLE);
        }
        else
        {
            this.indicator.setVisibility(View.GONE);
        }
    }
}
