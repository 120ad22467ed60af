/*
 * Shows a cancelable tabbed dialog sized to 80% of the screen width and 95% of its height. A
 * ViewPager2 gets a PagerFragmentAdapter, and TabLayoutMediator links it to the TabLayout and
 * creates one tab per page. Each created tab then gets a custom bold TextView built from its text.
 * The close button slides the view down and dismisses it 475 ms later.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.adapter.PagerFragmentAdapter;
import app.dispatch.CallbackDispatcher;
import androidx.core.content.ContextCompat;
import com.google.android.material.tabs.TabLayout.Tab;
import com.google.android.material.tabs.TabLayoutMediator;

public class TabbedDialogFragment extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide default dialog title
        }
        return inflater.inflate(R.layout.dialog_tabbed, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches dismiss this dialog directly, without the slide-down
        // animation the close button plays.
        setCancelable(true);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();

            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // On a 2400-pixel-tall screen this is 2280 pixels; on a 1080-pixel-wide screen the
                // width is 864.
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);

                window.setLayout(width, height);

                window.setBackgroundDrawableResource(android.R.color.transparent); // Make background transparent
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);

        PagerFragmentAdapter adapter = new PagerFragmentAdapter(requireActivity(), 0);
        viewPager.setAdapter(adapter);

        // The mediator labels the tabs (CallbackDispatcher type 3); the loop below styles them.
        new TabLayoutMediator(tabLayout, viewPager, new CallbackDispatcher(this, 3)).attach();

        // attach() has already created the tabs from the adapter, so this loop has to stay after
        // it; run earlier, it would not see the mediator's tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Tab targetTab = tabLayout.getTabAt(i);

            // getTabAt returns null for an index outside the tab list, and such an entry is
            // skipped.
            if (targetTab == null) {
                continue;
            }

            setTabText(targetTab);
        }

        MaterialButton closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            view.startAnimation(animation);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dismiss(); // close dialog after animation completes
            }, 475);
        });
    }

    protected void setTabText(@NonNull Tab tab) {
        // The custom view copies the tab's current text once and doesn't follow later changes to
        // the tab's own text.
        TextView textView = new TextView(requireContext());
        textView.setText(tab.getText());
        textView.setTextSize(14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Padding is in pixels while text size is in sp, so the 20-pixel inset is smaller relative
        // to the text on denser screens.
        textView.setPadding(20, 0, 0, 0);
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color));
        tab.setCustomView(textView);
    }
}
