/*
 * Shows one user's profile for the "USER_ID" argument and wires its actions through Firestore.
 * onViewCreated binds the views and starts the profile read handed to ProfileTaskHandler. Unless
 * viewers are on their own profile, it counts a profile view and sets up the follow button. It
 * then loads the status label and followersText, reveals the reward row when config/reward exists,
 * and fills a horizontal favourites list. Each read completes asynchronously and writes straight
 * into the views or the shared gamesList, so results can arrive in any order.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SavedGameAdapter;
import androidx.core.content.ContextCompat;
import app.feed.PostInteractionHelper;

public class UserProfileFragment extends Fragment {

    /**
     * Stays null when the fragment has no arguments; with arguments but no "USER_ID" it becomes
     * "".
     */
    public String userId;
    public TextView titleText, emailText, statusText, bioText, viewsCountText, countText;
    public TextView followersText;
    public ImageView profileImage, avatar;
    public LinearLayout gameButton, rewardContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getString("USER_ID", "");
        }
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.profileTitleText);
        emailText = view.findViewById(R.id.textEmail);
        statusText = view.findViewById(R.id.textStatus);
        followersText = view.findViewById(R.id.textFollowers);
        bioText = view.findViewById(R.id.textBio);
        viewsCountText = view.findViewById(R.id.textViewsCount);
        TextView rewardText = view.findViewById(R.id.textReward);
        profileImage = view.findViewById(R.id.profileImage);
        gameButton = view.findViewById(R.id.gameButton);
        // countText and avatar are aliases of viewsCountText and profileImage, so each pair refers
        // to one widget.
        countText = viewsCountText;
        avatar = profileImage;
        // Completion is handled by a ProfileTaskHandler built with code 3, this fragment and the
        // id being shown.
        FirebaseFirestore.getInstance().collection("users").document(userId).get().addOnCompleteListener(new ProfileTaskHandler(3, this, userId));

        // Null while no user is signed in.
        String currentUserId = FirebaseAuth.getInstance().getUid();

        // Follow button
        MaterialButton followBtn = view.findViewById(R.id.follow_button);
        FirebaseFirestore.getInstance();

        // On your own profile there is no follow button and no view is counted. A null userId
        // never equals, so it takes the other branch.
        // So does a signed-out viewer; the follow click then asks to sign in.
        if (currentUserId != null && currentUserId.equals(userId)) {
            // Hide button on own profile
            followBtn.setVisibility(View.GONE);
        } else {
            // Views are counted for every other viewer, signed out or not, each time this view is
            // created.
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Increment profile views
            increaseProfileViews(db, userId);
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setOnClickListener(v -> toggleFollow(userId, followBtn, db));
            // The follow chain (following list, then the target's followerCount) takes the clicks.
            followBtn.setOnClickListener(new ButtonClickListener(this, followBtn, 2, db));
            // Sets the initial label from the viewer's own "following" array.
            updateFollowButton(currentUserId, userId, followBtn);
        }

        // The status label goes to statusText, the follower count to followersText.
        loadIsActive(userId, statusText);
        PostInteractionHelper.loadUsername(followersText, userId);

        LinearLayout rewardLayout = view.findViewById(R.id.rewardLayout);
        FirebaseFirestore.getInstance().collection("config")
                .document("reward")
                .get()
                .addOnCompleteListener(task -> {
                    // A failed read or a missing document leaves rewardLayout with the visibility
                    // it has in the layout.
                    if (task.isSuccessful()) {
                        DocumentSnapshot vs = task.getResult();
                        if (vs.exists()) {
                            rewardLayout.setVisibility(View.VISIBLE);
                        }
                    }

                });
        // Mode 0 hides a showing upload dialog before opening RewardActivity.
        rewardText.setOnClickListener(new RewardClickListener(
                this,
                0
        ));

        RecyclerView recyclerViewFavorites = view.findViewById(R.id.recyclerViewFavorites);
        recyclerViewFavorites.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps this list, and later additions from the reads below show up through
        // notifyDataSetChanged.
        List<GameModel> gamesList = new ArrayList<>();
        SavedGameAdapter adapter = new SavedGameAdapter(gamesList, getActivity());
        recyclerViewFavorites.setAdapter(adapter);

        // Signed-out viewers stop here, so the favourites list stays empty.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users")
                .document(userId)
                .collection("favoriteGames")
                .get()
                .addOnSuccessListener(snapshot -> {
                    // One read per favourite id runs in parallel, so games are appended in
                    // completion order rather than in the order of the snapshot.
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        String gameId = doc.getId();
                        db.collection("games")
                                .document(gameId)
                                .get()
                                .addOnSuccessListener(gameSnap -> {
                                    if (gameSnap.exists()) {
                                        GameModel game = gameSnap.toObject(GameModel.class); // map fields properly
                                        // Duplicates are filtered by List.contains, which relies
                                        // on GameModel's equals.
                                        if (!gamesList.contains(game)) {
                                            gamesList.add(game);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                })
                                .addOnFailureListener(error -> {
                                    // A failed game read is only logged, and that game is left
                                    // out.
                                    Log.d("User profile ", "Game Favorites Error: " + error);
                                });
                    }
                });
    }

    /**
     * When signed out, a toast is shown instead of the lookup and statusText keeps its layout
     * text.
     */
    private void loadIsActive(String userId, TextView statusText) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(getContext(), getString(R.string.user_not_logged_in), Toast.LENGTH_SHORT).show();
        } else {
            // Check game activity and update description accordingly
            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(userId)
                    .get()
                    .addOnCompleteListener(task -> {
                        // A failed read or a missing document leaves the status text as it is.
                        if (task.isSuccessful()) {
                            DocumentSnapshot snapshot = task.getResult();
                            if (snapshot.exists()) {
                                // getBoolean returns null for a missing field, so an absent
                                // "gamePlayed" counts as not active; false or absent both give
                                // Not_logged_in.
                                boolean isActive = snapshot.getBoolean("gamePlayed") != null && snapshot.getBoolean("gamePlayed");
                                setStatusLabel(statusText, isActive);
                            }
                        }
                    });
        }
    }

    /**
     * Helper to style and set the status text based on user's log status.
     */
    public void setStatusLabel(TextView textView, boolean isActive) {
        // followersText is reloaded each time a status is set, a second call after the one in
        // onViewCreated.
        PostInteractionHelper.loadUsername(followersText, userId);

        if (isActive) {
            textView.setText(getString(R.string.Logged_in));
            textView.setTextColor(Color.WHITE);
            return;
        }
        textView.setText(getString(R.string.Not_logged_in));
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.logged_out));
    }

    /**
     * Reads the viewer's "following" array, then removes or adds userId with arrayRemove or
     * arrayUnion. Only after that write succeeds is the viewer's id removed from or added to the
     * target's "followers" array and the button text flipped.
     */
    private void toggleFollow(String userId, MaterialButton followBtn, FirebaseFirestore db) {
        String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        db.collection("users").document(currentUserId)
                .get()
                .addOnSuccessListener(userDoc -> {
                    List<String> following = (List<String>) userDoc.get("following");
                    if (following == null) {
                        // A missing "following" field is treated as an empty list, so the first
                        // click follows.
                        following = new ArrayList<>();
                    }

                    boolean isFollowing = following.contains(userId);
                    if (isFollowing) {
                        // Unfollow
                        String unfollowedId = userId;
                        List<String> unfollowList = following;
                        db.collection("users").document(currentUserId)
                                .update("following", FieldValue.arrayRemove(unfollowedId))
                                .addOnSuccessListener(aVoid -> {
                                    // Also remove this user from the "followers" list of the followed user
                                    db.collection("users").document(userId)
                                            .update("followers", FieldValue.arrayRemove(currentUserId));

                                    unfollowList.remove(unfollowedId);
                                    // The text changes only after the viewer's own write succeeds;
                                    // the followers update is sent without waiting for its result.
                                    followBtn.setText(getString(R.string.follow));
                                });

                    } else {
                        // Follow
                        String followedId = userId;
                        List<String> followList = following;
                        db.collection("users").document(currentUserId)
                                .update("following", FieldValue.arrayUnion(followedId))
                                .addOnSuccessListener(aVoid -> {
                                    // Also add this user to the "followers" list of the followed user
                                    db.collection("users").document(userId)
                                            .update("followers", FieldValue.arrayUnion(currentUserId));

                                    followList.add(followedId);
                                    followBtn.setText(getString(R.string.following));
                                });
                    }
                })
                .addOnFailureListener(e -> Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    public void updateFollowButton(MaterialButton followBtn, boolean isFollowing) {
        // Sets the text from a known state without any Firestore read.
        followBtn.setText(isFollowing ? R.string.following : R.string.follow);
    }

    /**
     * A null userId leaves the button text unchanged, and a failed read falls back to "follow".
     * Signed out (null currentUserId), the text stays "follow".
     */
    private void updateFollowButton(String currentUserId, String userId, MaterialButton followBtn) {
        if (userId == null) {
            return;
        }
        if (currentUserId == null) {
            return;
        }
        // The viewer's own document is read because the "following" array lives there; e.g.
        // following ["a", "b"] with userId "b" shows following, and userId "c" shows follow.
        FirebaseFirestore.getInstance().collection("users").document(currentUserId)
                .get()
                .addOnSuccessListener(userDoc -> {
                    List<String> following = (List<String>) userDoc.get("following");
                    if (following != null && following.contains(userId)) {
                        followBtn.setText(R.string.following);
                    } else {
                        followBtn.setText(R.string.follow);
                    }
                })
                .addOnFailureListener(e -> followBtn.setText(R.string.follow));
    }

    private void increaseProfileViews(FirebaseFirestore db, String userId) {
        // FieldValue.increment adds 1 on the server, so concurrent viewers don't overwrite each
        // other's counts; update fails on a missing document, and that failure is only logged.
        db.collection("users").document(userId)
                .update("profileViews", FieldValue.increment(1))
                .addOnSuccessListener(aVoid -> Log.d("UserProfile", "Profile views incremented"))
                .addOnFailureListener(e -> Log.e("UserProfile", "Error updating profile views", e));
    }
}
