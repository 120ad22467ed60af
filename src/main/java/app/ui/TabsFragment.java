/*
 * Builds a tab strip over a ViewPager2 of fragments. The mediator creates one tab per page, and
 * each tab gets a bold TextView as its custom view. The selected tab is enlarged and coloured, and
 * TabSelectionHandler keeps that styling in step with later selections. A background image is
 * loaded once the view exists.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.PagerFragmentAdapter;
import app.dispatch.CallbackDispatcher;
import androidx.core.content.ContextCompat;
import app.feed.BackgroundManager;
import com.google.android.material.tabs.TabLayout.Tab;
import com.google.android.material.tabs.TabLayoutMediator;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.tabs.TabLayout;

public class TabsFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        this.tabLayout = view.findViewById(R.id.tabLayout);
        this.viewPager = view.findViewById(R.id.viewPager);
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(requireActivity(), 1);
        this.viewPager.setAdapter(adapter);
        // Tabs are created during attach(), with CallbackDispatcher kind 7 setting up each tab, so
        // the styling loop must run after it.
        TabLayoutMediator mediator = new TabLayoutMediator(this.tabLayout, this.viewPager, new CallbackDispatcher(this, 7));
        mediator.attach();
        for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            Tab tab = this.tabLayout.getTabAt(i);
            if (tab == null) continue;
            // 14sp bold grey is the unselected look, the same size and colour TabSelectionHandler
            // gives a deselected tab.
            TextView tabText = new TextView(this.getContext());
            tabText.setText(tab.getText());
            tabText.setTextSize(14.0f);
            tabText.setTypeface(Typeface.DEFAULT_BOLD);
            tabText.setGravity(8388627);
            tabText.setPadding(20, 0, 0, 0);
            tabText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.text_gray));
            tab.setCustomView(tabText);
        }
        // The listener is added later and is not called for the tab already selected, so that tab
        // gets the 18sp selected style by hand here.
        Tab tab = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition());
        if (tab != null) {
            TextView textView = (TextView)tab.getCustomView();
            if (textView != null) {
                textView.setTextSize(18.0f);
                textView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.text));
            }
        }
        this.tabLayout.addOnTabSelectedListener(new TabSelectionHandler(this, 0));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView backgroundImageView = view.findViewById(R.id.tabs_background);
        BackgroundManager.loadBackground(this.requireActivity(), "fragment_3", backgroundImageView);
    }
}
