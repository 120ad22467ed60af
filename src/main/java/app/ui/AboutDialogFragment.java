/*
 * Shows a non-cancelable about dialog with the app's version name and five buttons. onCreateView
 * inflates a title-less layout, and onViewCreated looks up the views and attaches their listeners.
 * onStart, which runs after both, sizes the window and styles it. The four menu buttons go through
 * MenuClickListener with action codes 0 to 3, and the back button goes through CardClickListener.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;

import app.util.ActivityUtils;

public class AboutDialogFragment extends DialogFragment {

    public MaterialButton backButton;
    public MaterialButton privacyButton, termsButton, rateButton, explanationButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is used without a dialog, so the title request is
        // skipped then. requestWindowFeature has to run before the dialog gets its content, which
        // is why it sits here and not in onStart.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(false);  // Prevent dialog from being dismissed by touching outside

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Ambil window dari dialog
            Window window = getDialog().getWindow();
            if (window != null) {
                // Sembunyikan navbar (Immersive sticky mode)
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // Set ukuran dialog
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
                // Both sides are 80 percent of the current display in pixels, truncated by the int
                // cast. For example, a 1080 x 2400 screen gives an 864 x 1920 dialog window.
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                window.setLayout(width, height);

                // Set background dialog
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        // Debugging: Pastikan onStart() terpanggil
        Log.d("DialogFragment", "onStart() terpanggil!");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Apply slide animation
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        ActivityUtils.setupActivity(getActivity());

        privacyButton = view.findViewById(R.id.privacyButton);
        termsButton = view.findViewById(R.id.termsButton);
        rateButton = view.findViewById(R.id.rateButton);
        backButton = view.findViewById(R.id.backButton);
        explanationButton = view.findViewById(R.id.explanationButton);
        TextView versionTV = view.findViewById(R.id.versiontv);

        try {
            // The version name is read from this package's own PackageInfo and shown after a
            // leading space. If the lookup fails, the text view keeps its layout text and only a
            // stack trace is printed.
            versionTV.setText(" " + this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // These codes select branches in MenuClickListener: 0 opens the explanation dialog, 1 the
        // privacy page, 2 the terms page, and 3 (its default branch) the store rating page.
        explanationButton.setOnClickListener(new MenuClickListener(this, 0));
        privacyButton.setOnClickListener(new MenuClickListener(this, 1));
        termsButton.setOnClickListener(new MenuClickListener(this, 2));
        rateButton.setOnClickListener(new MenuClickListener(this, 3));
        // The back button is handled by CardClickListener with code 2, which also receives the
        // root view.
        backButton.setOnClickListener(new CardClickListener(2, this, view));
    }
}
