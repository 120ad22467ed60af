/*
 * Presents a non-cancelable menu dialog with sync, floating and close buttons. onStart hides
 * navigation, sizes the window to 80% of the screen and clears its background. onViewCreated plays
 * the zoom open animation and wires sync and floating to DialogClickListener codes 0 and 1, and
 * close to CardClickListener code 7 with the root view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.StatusBarHelper;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;

public class MenuDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is set, so it is done here during
        // view creation.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_menu_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without cancelation, back presses and outside taps leave the menu open; it closes only
        // through its button listeners.
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
                // Each dimension is 80% of the display, e.g. 1080x2400 pixels becomes 864x1920,
                // truncated by the cast.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                window.setLayout(width, height);

                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Animate Open Dialog
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom);
        view.startAnimation(animation);

        StatusBarHelper.setupTransparentStatusBar(getActivity());

        MaterialButton buttonSync = view.findViewById(R.id.button_sync);
        MaterialButton buttonFloating = view.findViewById(R.id.button_floating);
        MaterialButton buttonClose = view.findViewById(R.id.button_close);

        // Each listener receives this fragment and a code that selects its action; the close
        // listener also gets the root view.
        buttonSync.setOnClickListener(new DialogClickListener(this,0));

        buttonFloating.setOnClickListener(new DialogClickListener(this,1));

        buttonClose.setOnClickListener(new CardClickListener(7, this,view));
    }
}
