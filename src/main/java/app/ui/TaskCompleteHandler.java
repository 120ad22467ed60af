/*
 * Handles task completion for sign-in screens and for a Firestore document read, with behaviour
 * chosen by the kind code given at construction. Kind 0 serves SignInFragment and kind 1
 * SignInDialogFragment. On success each reads the last signed-in Google account, builds a user map
 * from its name, email and photo URL, and fetches the users document for the Firebase uid. Success
 * goes to FirestoreSuccessListener with the map and failure to ErrorCallback. Any other kind
 * treats the result as a DocumentSnapshot and loads its userCoverUrl into the target ImageView
 * with Glide.
 */
package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.feed.SignInDialogFragment;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;

public final class TaskCompleteHandler implements OnCompleteListener {

    /**
     * kind selects the switch branch, and target must have the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public TaskCompleteHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {

        switch (kind) {

            case 0: {
                SignInFragment signInFragment = (SignInFragment) target;
                // The progress container is hidden first, whatever the task's outcome.
                signInFragment.container.setVisibility(View.GONE);

                if (task.isSuccessful()) {
                    // The account comes from GoogleSignIn's stored last account rather than from
                    // the task result.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(signInFragment.getActivity());
                    if (account != null) {
                        String userName = account.getDisplayName();
                        // The account email is stored under the userBio key.
                        String userBio = account.getEmail();
                        Uri avatarUri = account.getPhotoUrl();
                        String userId = signInFragment.auth.getCurrentUser().getUid();
                        String avatarUrl = avatarUri.toString();

                        HashMap<String, Object> userData = new HashMap<>();
                        userData.put("userId", userId);
                        userData.put("userName", userName);
                        userData.put("userBio", userBio);
                        userData.put("userAvatarUrl", avatarUrl);

                        // The users document is read, and FirestoreSuccessListener receives the
                        // prepared map with code 0 while failures go to ErrorCallback code 2; the
                        // read is asynchronous, so the success toast and navigation below run
                        // without waiting for it.
                        signInFragment.firestore.collection("users").document(userId).get()
                                .addOnSuccessListener(new FirestoreSuccessListener(signInFragment, userId, 0, userData))
                                .addOnFailureListener(new ErrorCallback(signInFragment, 2));

                    } else {
                        Toast.makeText(signInFragment.getContext(), signInFragment.getString(R.string.failed_get_account), Toast.LENGTH_SHORT).show();

                        // Without an account the button is re-enabled, and the user is sent home
                        // with the sign-in state refreshed.
                        signInFragment.signInButton.setEnabled(true);
                        signInFragment.container.setVisibility(View.GONE);

                        String userId = signInFragment.auth.getCurrentUser().getUid();

                        MainActivity mainActivity = (MainActivity) signInFragment.getActivity();
                        if (mainActivity != null) {
                            mainActivity.showHomeFragment();
                            mainActivity.updateSignInState();
                        }
                        return;
                    }

                    // Runs for every successful task whose account was found.
                    Toast.makeText(signInFragment.getContext(), signInFragment.getString(R.string.sign_in_success), Toast.LENGTH_SHORT).show();

                    // Going home and loading the profile both use the Firebase uid, not the Google
                    // account's id.
                    MainActivity mainActivity = (MainActivity) signInFragment.getActivity();
                    String userId = signInFragment.auth.getCurrentUser().getUid();

                    if (mainActivity != null) {
                        mainActivity.showHomeFragment();
                        mainActivity.loadUserProfile(userId);
                    }

                } else {
                    // A failed task only shows the error text followed by the exception message;
                    // this branch does not re-enable the button that ClickDispatcher disabled.
                    Toast.makeText(signInFragment.getContext(), signInFragment.getString(R.string.error) + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 1: {
                SignInDialogFragment signInDialogFragment = (SignInDialogFragment) target;

                signInDialogFragment.container.setVisibility(View.GONE);

                // Same flow as kind 0 but with FirestoreSuccessListener code 3 and ErrorCallback
                // code 9; instead of navigating, the dialog closes itself.
                if (task.isSuccessful()) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(signInDialogFragment.getActivity());
                    if (account != null) {
                        String userName = account.getDisplayName();
                        String userBio = account.getEmail();
                        Uri avatarUri = account.getPhotoUrl();
                        String userId = signInDialogFragment.auth.getCurrentUser().getUid();
                        String avatarIURL = avatarUri.toString();

                        HashMap<String, Object> userData = new HashMap<>();
                        userData.put("userId", userId);
                        userData.put("userName", userName);
                        userData.put("userBio", userBio);
                        userData.put("userAvatarUrl", avatarIURL);

                        signInDialogFragment.firestore.collection("users").document(userId).get()
                                .addOnSuccessListener(new FirestoreSuccessListener(signInDialogFragment, userId, 3, userData))
                                .addOnFailureListener(new ErrorCallback(signInDialogFragment, 9));
                    } else {
                        Toast.makeText(signInDialogFragment.getContext(), signInDialogFragment.getString(R.string.failed_get_account), Toast.LENGTH_SHORT).show();

                        signInDialogFragment.signInButton.setEnabled(true);
                        signInDialogFragment.container.setVisibility(View.GONE);

                        // With no account the dialog is dismissed after re-enabling its button,
                        // and dataChanged is left unset.
                        signInDialogFragment.dismiss();
                        return;
                    }

                    Toast.makeText(signInDialogFragment.getContext(), signInDialogFragment.getString(R.string.sign_in_success), Toast.LENGTH_SHORT).show();

                    // dataChanged is set before dismissal, so it is already true by the time the
                    // dialog closes.
                    signInDialogFragment.dataChanged = true;
                    signInDialogFragment.dismiss();
                } else {
                    Toast.makeText(signInDialogFragment.getContext(), signInDialogFragment.getString(R.string.error) + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default: {
                if (task.isSuccessful()) {
                    // The cast requires the task for this kind to yield a DocumentSnapshot.
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    if (document != null && document.exists()) {
                        String projectPhotoUrl = document.getString("userCoverUrl");

                        // A missing document or an absent or empty userCoverUrl leaves the image
                        // unchanged.
                        if (projectPhotoUrl != null && !projectPhotoUrl.isEmpty()) {
                            // target is cast to ImageView only when there is a URL, and Glide is
                            // bound to that view's context.
                            ImageView coverImage = (ImageView) target;
                            Glide.with(coverImage.getContext())
                                    .load(projectPhotoUrl)
                                    .into(coverImage);
                        }
                    }
                }
                break;
            }
        }
    }
}
