/*
 * Google sign-in dialog. onCreateDialog builds the dialog, gets FirebaseAuth and Firestore, and
 * creates a GoogleSignInClient that asks for an ID token and the email. The button's click goes to
 * ClickDispatcher kind 22, and the sign-in activity result returns through signInLauncher to
 * SignInAndPurchasesCallback kind 8. onStart sizes the window to half the screen in each direction
 * with immersive flags. onDismiss reports dataChanged to the parent fragment manager under
 * postResult.
 */
package app.feed;

import androidx.activity.result.ActivityResultLauncher;
import app.util.ActivityUtils;
import app.ui.ClickDispatcher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.tordaren.androidturbodrive.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public class SignInDialogFragment extends DialogFragment {

    public GoogleSignInClient googleSignInClient;

    public RelativeLayout container;

    public FirebaseAuth auth;
    public FirebaseFirestore firestore;

    public MaterialButton signInButton;

    /**
     * Sent as the dataChanged entry on dismiss; it stays false unless assigned after the fragment
     * is created.
     */
    public boolean dataChanged = false;

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * created, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher signInLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new SignInAndPurchasesCallback(this, 8)
    );

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.setCancelable(true);
        ActivityUtils.setupActivity(getActivity());

        auth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        container = dialog.findViewById(R.id.sign_in_dialog_progress);
        signInButton = dialog.findViewById(R.id.sign_in_dialog_button);

        // Requesting an ID token for the web client id provides the token that Firebase Auth needs
        // to build a Google credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);

        signInButton.setOnClickListener(new ClickDispatcher(this, 22));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Bundle result = new Bundle();
        result.putBoolean("dataChanged", dataChanged); // dataChanged bisa kamu isi sesuai kondisi
        // Sent on every dismiss, including back press or an outside tap, since the dialog is
        // cancelable. Any listener for postResult on the parent fragment manager receives it.
        getParentFragmentManager().setFragmentResult("postResult", result);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Immersive sticky with hidden navigation keeps the navigation bar hidden while
                // the dialog shows.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );

                int widthPercent = 50;
                int heightPercent = 50;

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Example: a 1080 by 2400 pixel screen gives a 540 by 1200 window.
                int width = (int) (metrics.widthPixels * (widthPercent / 100.0));
                int height = (int) (metrics.heightPixels * (heightPercent / 100.0));

                window.setLayout(width, height);
                // Transparent window background, so only the layout's own background shows.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }
}
