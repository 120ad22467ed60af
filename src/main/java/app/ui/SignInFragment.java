/*
 * Shows the sign-in screen and prepares Google sign-in backed by Firebase. The activity-result
 * launcher is registered in a field initializer, so it exists before the fragment is created, as
 * registerForActivityResult requires, and results go to CallbackDispatcher kind 9. onViewCreated
 * sets up the Firebase instances, the root layout and a Google client that asks for an ID token
 * and email, then hands button clicks to ClickDispatcher.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.tordaren.androidturbodrive.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.dispatch.CallbackDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import app.util.ActivityUtils;

public class SignInFragment extends Fragment {
    public FirebaseAuth auth;
    public RelativeLayout container;
    public FirebaseFirestore firestore;
    public MaterialButton signInButton;
    public GoogleSignInClient signInClient;
    public final ActivityResultLauncher signInLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 9));

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.sign_in, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ActivityUtils.setupActivity(getActivity());
        this.auth = FirebaseAuth.getInstance();
        this.firestore = FirebaseFirestore.getInstance();
        this.container = (RelativeLayout) view.findViewById(R.id.root_layout);
        this.signInButton = (MaterialButton) view.findViewById(R.id.signInPage_button);
        // The ID token is requested for the web client id resource, the audience Firebase Auth
        // needs to exchange a Google token.
        GoogleSignInClient client = GoogleSignIn.getClient(requireActivity(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
        this.signInClient = client;
        // auth, firestore and signInClient are assigned before the listener is attached, so a
        // click finds them set.
        this.signInButton.setOnClickListener(new ClickDispatcher(this, 0));
    }
}
