/*
 * Handles the result of a single Firestore document read and writes it into the screen that asked
 * for it: the profile editor, the favourites picker, the main activity's avatar, the profile
 * page's stats and reward button, or the posts page's greeting. Kind picks the branch, and each
 * branch casts owner and extra to its own types, so a mismatched pair throws ClassCastException on
 * completion. Most branches log failures and some show a toast; none rethrows.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.PostInteractionHelper;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.InstalledAppActivity;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Completion handler for several Firestore reads. Kind selects the owner type and the meaning of
 * extra; the caller must pair them to match.
 */
public final class ProfileTaskHandler implements OnCompleteListener
{
    /**
     * Chosen by the caller; values 0 to 5 have branches, and any other value does nothing.
     */
    public final int kind;
    public final Object owner;
    /**
     * Kinds 0, 2 and 3 carry the user id (used for logs, and by kind 2 for the click listener);
     * kind 1 carries a RelativeLayout, kind 4 a LinearLayout and kind 5 a TextView.
     */
    public final Object extra;

    public ProfileTaskHandler(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task task) {

        // Assigned only in the kind 2 success path and used only there.
        String userId;

        // Arrow cases do not fall through, so exactly one branch runs per completion.
        switch (this.kind) {
            // Loads the profile into EditActivity. The fetched values are kept on the activity and
            // later used to detect edits, and missing text fields are shown as empty strings.
            case 0 -> {
                EditActivity editActivity = (EditActivity) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot profileSnapshot = (DocumentSnapshot) task.getResult();
                    if (profileSnapshot != null && profileSnapshot.exists()) {
                        // getString yields null for a missing field, so any of these five activity
                        // fields can be null afterwards.
                        editActivity.userName = profileSnapshot.getString("userName");
                        editActivity.userBio = profileSnapshot.getString("userBio");
                        editActivity.userAvatarUrl = profileSnapshot.getString("userAvatarUrl");
                        editActivity.userHdAvatarUrl = profileSnapshot.getString("userHdAvatarUrl");
                        editActivity.userCoverUrl = profileSnapshot.getString("userCoverUrl");
                        TextView nameText = editActivity.nameText;
                        String name = editActivity.userName;
                        if (name == null) {
                            name = "";
                        }
                        nameText.setText(name);
                        TextView bioText = editActivity.bioText;
                        String bio = editActivity.userBio;
                        if (bio == null) {
                            bio = "";
                        }
                        bioText.setText(bio);
                        String avatarUrl = editActivity.userAvatarUrl;
                        // A null or empty URL skips the load, so whatever image the view already
                        // holds stays.
                        if (avatarUrl != null && !avatarUrl.isEmpty()) {
                            // Loads the field just checked, which holds the same value as
                            // avatarUrl.
                            Glide.with(editActivity).load(editActivity.userAvatarUrl).into(editActivity.avatarView);
                        }

                        String coverUrl = editActivity.userCoverUrl;
                        if (coverUrl != null && !coverUrl.isEmpty()) {
                            Glide.with(editActivity).load(editActivity.userCoverUrl).into(editActivity.coverView);
                            // The cover URL is also loaded into hdAvatarView.
                            Glide.with(editActivity).load(editActivity.userCoverUrl).into(editActivity.hdAvatarView);
                        }
                    }
                    else {
                        // The toast also covers a null snapshot; the activity fields keep whatever
                        // they held before.
                        Log.w("Profile", "Document not found for userId: " + ((String) this.extra));
                        Toast.makeText(editActivity, editActivity.getString(R.string.profile_not_complete), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed read leaves the activity's fields and views untouched.
                    Log.e("Profile", "Failed to fetch user profile", task.getException());
                    Toast.makeText(editActivity, editActivity.getString(R.string.firebase_error), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                // Runs the same way whether the task succeeded or failed, because the result is
                // never inspected.
                InstalledAppActivity pickerActivity = (InstalledAppActivity) this.owner;
                ((RelativeLayout) this.extra).setVisibility(View.GONE);
                // The layout is hidden before finish, so it is gone from the screen while the
                // activity closes.
                pickerActivity.finish();
            }
            case 2 -> {
                MainActivity mainActivity = (MainActivity) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot avatarSnapshot = (DocumentSnapshot) task.getResult();
                    // The id is read here so the log below can name it when the document is
                    // missing.
                    userId = (String) this.extra;
                    if (avatarSnapshot != null && avatarSnapshot.exists()) {
                        String profileAvatarUrl = avatarSnapshot.getString("userAvatarUrl");
                        if (profileAvatarUrl != null && !profileAvatarUrl.isEmpty()) {
                            // The response can arrive after the activity has started closing.
                            // Loading then is skipped, and the image stays hidden and inactive.
                            if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                                return;
                            }

                            // The image view's own context is used for Glide, not the activity.
                            Glide.with(mainActivity.profileImage.getContext())
                                    .load(profileAvatarUrl)
                                    .into(mainActivity.profileImage);

                            // Only a non-empty URL reaches this point, so for a missing document
                            // or an empty field the image keeps its earlier visibility, enabled
                            // state and listener.
                            mainActivity.profileImage.setVisibility(View.VISIBLE);
                            mainActivity.profileImage.setEnabled(true);
                            // The click handler receives the same user id that was used for the
                            // read.
                            mainActivity.profileImage.setOnClickListener(new CardClickListener(16, mainActivity, userId));
                        }
                    }
                    else {
                        Log.w("Profile", "Document not found for userId: " + userId);
                    }
                } else {
                    // No toast here, unlike kinds 0 and 3, so a failed avatar read only shows up
                    // in the log.
                    Log.e("Profile", "Failed to fetch user profile", task.getException());
                }
            }
            case 3 -> {
                UserProfileFragment fragment = (UserProfileFragment) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    if (document != null && document.exists()) {
                        // Missing text fields become empty strings below, so stale text from an
                        // earlier load is overwritten.
                        String displayName = document.getString("userName");
                        // The userBio field is what fills emailText.
                        String email = document.getString("userBio");
                        String photoUrl = document.getString("userAvatarUrl");
                        String hdUrl = document.getString("userHdAvatarUrl");
                        Long coinL = document.getLong("coins");
                        Long viewL = document.getLong("profileViews");
                        // Missing counters read as 0. The formatted profileViews value is what
                        // lands in bioText.
                        long coins = coinL != null ? coinL.longValue() : 0;
                        long views = viewL != null ? viewL.longValue() : 0;
                        // The coin count is shown unformatted, for example 1500 stays "1500",
                        // while views go through formatCount.
                        fragment.countText.setText(String.valueOf(coins));
                        fragment.titleText.setText(displayName != null ? displayName : "");
                        fragment.emailText.setText(email != null ? email : "");
                        String formattedViews = PostInteractionHelper.formatCount(views);
                        fragment.bioText.setText(String.valueOf(formattedViews));
                        // The HD avatar is preferred, and photoUrl is used only when the HD URL is
                        // null or empty.
                        if (hdUrl != null && !hdUrl.isEmpty()) {
                            Glide.with(fragment.avatar.getContext())
                                    .load(hdUrl)
                                    .into(fragment.avatar);
                        } else {
                            // This branch also runs when both URLs are null or empty, in which
                            // case photoUrl is handed to Glide as it is.
                            Glide.with(fragment.avatar.getContext())
                                    .load(photoUrl)
                                    .into(fragment.avatar);
                        }
                    } else {
                        Log.w("Profile", "Document not found for userId: " + ((String) this.extra));
                        // getContext can be null if the fragment has detached by the time the read
                        // completes.
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.profile_not_complete), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("Profile", "Failed to fetch user profile", task.getException());
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.firebase_error), Toast.LENGTH_SHORT).show();
                }
            }
            case 4 -> {
                UserProfileFragment profileFragment = (UserProfileFragment) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    // When the document does not exist, the button keeps whatever visibility it
                    // had.
                    if (document.exists()) {
                        Boolean showRewardButton = document.getBoolean("buttonVisibility");
                        LinearLayout rewardButton = (LinearLayout) this.extra;
                        // The reward button is shown only for an explicit true. A missing field or
                        // false hides it.
                        if (showRewardButton != null && showRewardButton) {
                            rewardButton.setVisibility(View.VISIBLE);
                            // The listener is attached only while the button is visible.
                            rewardButton.setOnClickListener(new RewardClickListener(profileFragment, 1));
                        } else {
                            rewardButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On failure the button is also left as it was.
                    Log.e("Firestore", "Error getting document", task.getException());
                }
            }
            case 5 -> {
                // Failure, a missing document and an empty name all leave the TextView unchanged,
                // with no log or toast.
                UserPostsFragment postsFragment = (UserPostsFragment) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot nameSnapshot = (DocumentSnapshot) task.getResult();
                    if (nameSnapshot != null && nameSnapshot.exists()) {
                        String fullName = nameSnapshot.getString("userName");
                        if (fullName != null && !fullName.isEmpty()) {
                            // The first space-separated word is used, for example "Ada Lovelace"
                            // becomes "Ada". A leading space makes that first word an empty
                            // string.
                            String firstName = fullName.split(" ")[0];
                            // The first word is substituted into the welcome_name string resource.
                            String welcomeText = postsFragment.getString(R.string.welcome_name, firstName);
                            ((TextView) this.extra).setText(welcomeText);
                        }
                    }
                }
            }
        }
    }
}
