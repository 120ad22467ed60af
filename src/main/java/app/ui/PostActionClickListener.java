/*
 * Handles two feed buttons. Kind 0 resets the post feed and loads it again from the start. Any
 * other kind opens the new-post dialog for a signed-in user, or the sign-in dialog otherwise.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;

import app.adapter.PostAdapter;
import app.feed.SignInDialogFragment;

import com.tordaren.androidturbodrive.R;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public final class PostActionClickListener
        implements View.OnClickListener {
    public final PostFeedFragment owner;

    public final int kind;

    public PostActionClickListener(PostFeedFragment fragment, int buttonKind) {
        this.kind = buttonKind;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PostFeedFragment feedFragment = owner;
                // Only the global button clears the tag filter; any other view given kind 0
                // reloads with the filter as it is.
                if (view.getId() == R.id.btn_global) {
                    feedFragment.filterByTag = false;
                }
                // Clearing finished and the timestamp cursor, and emptying the adapter, make
                // loadPosts fetch the first page again.
                feedFragment.finished = false;
                feedFragment.lastTimestamp = null;
                feedFragment.adapter.setPosts(new ArrayList<>());
                // 8 is View.GONE and 0 is View.VISIBLE, so the content view hides and the loading
                // view shows while the page loads.
                feedFragment.contentLayout.setVisibility(8);
                feedFragment.loadingLayout.setVisibility(0);
                PostAdapter postAdapter = feedFragment.adapter;
                Player player = postAdapter.player;
                // A playing video is paused because its post is being removed from the list.
                if (player != null && player.isPlaying()) {
                    postAdapter.player.pause();
                }
                feedFragment.loadPosts();
                break;
            }
            default: {
                Fragment fragment = owner;

                final FirebaseAuth auth = FirebaseAuth.getInstance();
                // Whether a Firebase user is signed in decides which dialog opens. Both paths call
                // getActivity() unchecked, so the fragment must be attached.
                boolean isLoggedIn = auth.getCurrentUser() != null;

                if (isLoggedIn) {
                    // User sudah login dan dapat membuat post
                    CreatePostDialog dialog = new CreatePostDialog();
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "NewpostDialog");
                } else {
                    // User belum login, arahkan ke halaman login
                    SignInDialogFragment loginDialog = new SignInDialogFragment();
                    loginDialog.show(fragment.getActivity().getSupportFragmentManager(), "LoginDialog");
                }
                break;
            }
        }
    }
}
