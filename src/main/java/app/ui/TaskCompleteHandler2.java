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
public final class TaskCompleteHandler2 implements OnCompleteListener
{
    public final int kind;
    public final Object owner;
    public final Object extra;

    public TaskCompleteHandler2(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task task) {

        String userId;

        switch (this.kind) {
            // Loads the profile into EditActivity. The fetched values are kept on the activity and
            // later used to detect edits, and missing text fields are shown as empty strings.
            case 0 -> {
                EditActivity activity222 = (EditActivity) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot222 = (DocumentSnapshot) task.getResult();
                    if (snapshot222 != null && snapshot222.exists()) {
                        activity222.userName = snapshot222.getString("userName");
                        activity222.userBio = snapshot222.getString("userBio");
                        activity222.userAvatarUrl = snapshot222.getString("userAvatarUrl");
                        activity222.userHdAvatarUrl = snapshot222.getString("userHdAvatarUrl");
                        activity222.userCoverUrl = snapshot222.getString("userCoverUrl");
                        TextView nameText = activity222.nameText;
                        String name = activity222.userName;
                        if (name == null) {
                            name = "";
                        }
                        nameText.setText(name);
                        TextView bioText = activity222.bioText;
                        String bio = activity222.userBio;
                        if (bio == null) {
                            bio = "";
                        }
                        bioText.setText(bio);
                        String avatarUrl = activity222.userAvatarUrl;
                        // A null or empty URL skips the load, so whatever image the view already
                        // holds stays.
                        if (avatarUrl != null && !avatarUrl.isEmpty()) {
                            Glide.with(activity222).load(activity222.userAvatarUrl).into(activity222.avatarView);
                        }

                        String coverUrl = activity222.userCoverUrl;
                        if (coverUrl != null && !coverUrl.isEmpty()) {
                            Glide.with(activity222).load(activity222.userCoverUrl).into(activity222.coverView);
                            // The cover URL is also loaded into hdAvatarView.
                            Glide.with(activity222).load(activity222.userCoverUrl).into(activity222.hdAvatarView);
                        }
                    }
                    else {
                        Log.w("Profile", "Document not found for userId: " + ((String) this.extra));
                        Toast.makeText(activity222, activity222.getString(R.string.profile_not_complete), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("Profile", "Failed to fetch user profile", task.getException());
                    Toast.makeText(activity222, activity222.getString(R.string.firebase_error), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                InstalledAppActivity activity333 = (InstalledAppActivity) this.owner;
                ((RelativeLayout) this.extra).setVisibility(View.GONE);
                activity333.finish();
            }
            case 2 -> {
                MainActivity activity444 = (MainActivity) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot444 = (DocumentSnapshot) task.getResult();
                    userId = (String) this.extra;
                    if (snapshot444 != null && snapshot444.exists()) {
                        String avatarUrl444 = snapshot444.getString("userAvatarUrl");
                        if (avatarUrl444 != null && !avatarUrl444.isEmpty()) {
                            // The response can arrive after the activity has started closing.
                            // Loading then is skipped, and the image stays hidden and inactive.
                            if (activity444.isFinishing() || activity444.isDestroyed()) {
                                return;
                            }

                            Glide.with(activity444.profileImage.getContext())
                                    .load(avatarUrl444)
                                    .into(activity444.profileImage);

                            activity444.profileImage.setVisibility(View.VISIBLE);
                            activity444.profileImage.setEnabled(true);
                            activity444.profileImage.setOnClickListener(new CardClickListener(16, activity444, userId));
                        }
                    }
                    else {
                        Log.w("Profile", "Document not found for userId: " + userId);
                    }
                } else {
                    Log.e("Profile", "Failed to fetch user profile", task.getException());
                }
            }
            case 3 -> {
                UserProfileFragment fragment = (UserProfileFragment) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    if (document != null && document.exists()) {
                        String name1 = document.getString("userName");
                        String email = document.getString("userBio");
                        String photoUrl = document.getString("userAvatarUrl");
                        String hdUrl = document.getString("userHdAvatarUrl");
                        Long coinL = document.getLong("coins");
                        Long viewL = document.getLong("profileViews");
                        // Missing counters read as 0. The formatted profileViews value is what
                        // lands in bioText.
                        long coins = coinL != null ? coinL.longValue() : 0;
                        long views = viewL != null ? viewL.longValue() : 0;
                        fragment.countText.setText(String.valueOf(coins));
                        fragment.titleText.setText(name1 != null ? name1 : "");
                        fragment.emailText.setText(email != null ? email : "");
                        String formattedFollowers = PostInteractionHelper.formatCount(views);
                        fragment.bioText.setText(String.valueOf(formattedFollowers));
                        // The HD avatar is preferred, and photoUrl is used only when the HD URL is
                        // null or empty.
                        if (hdUrl != null && !hdUrl.isEmpty()) {
                            Glide.with(fragment.avatar.getContext())
                                    .load(hdUrl)
                                    .into(fragment.avatar);
                        } else {
                            Glide.with(fragment.avatar.getContext())
                                    .load(photoUrl)
                                    .into(fragment.avatar);
                        }
                    } else {
                        Log.w("Profile", "Document not found for userId: " + ((String) this.extra));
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
                    if (document.exists()) {
                        Boolean pays = document.getBoolean("buttonVisibility");
                        LinearLayout Rewardbtn = (LinearLayout) this.extra;
                        // The reward button is shown only for an explicit true. A missing field or
                        // false hides it.
                        if (pays != null && pays) {
                            Rewardbtn.setVisibility(View.VISIBLE);
                            Rewardbtn.setOnClickListener(new RewardClickListener(profileFragment, 1));
                        } else {
                            Rewardbtn.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.e("Firestore", "Error getting document", task.getException());
                }
            }
            case 5 -> {
                UserPostsFragment fragment555 = (UserPostsFragment) this.owner;
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot555 = (DocumentSnapshot) task.getResult();
                    if (snapshot555 != null && snapshot555.exists()) {
                        String fullName = snapshot555.getString("userName");
                        if (fullName != null && !fullName.isEmpty()) {
                            // The first space-separated word is used, for example "Ada Lovelace"
                            // becomes "Ada". A leading space makes that first word an empty
                            // string.
                            String firstName = fullName.split(" ")[0];
                            String welcomeText = fragment555.getString(R.string.welcome_name, firstName);
                            ((TextView) this.extra).setText(welcomeText);
                        }
                    }
                }
            }
        }
    }
}
