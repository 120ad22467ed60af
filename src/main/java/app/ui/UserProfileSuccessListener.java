/*
 * Shared success callback for several Firestore reads and writes. Kind chooses the branch, and the
 * two untyped slots, owner and target, change type with kind. Kind 0 finishes post creation, and
 * kinds 1 and 2 fill comment and post rows with the author's name and avatar. Kind 3 sets a
 * bookmark icon, kind 4 records a reported post, and kind 5 labels a follow button. Any other kind
 * syncs the stored messaging token.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import app.adapter.CommentAdapter;
import app.adapter.CommentViewHolder;
import app.adapter.PostAdapter;
import app.adapter.PostViewHolder;
import app.feed.PostInteractionHelper;
import app.util.DelayedViewTask;

import java.util.ArrayList;
import java.util.List;

public final class UserProfileSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public UserProfileSuccessListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (kind) {
            case 0:
                CreatePostDialog dialog = (CreatePostDialog) owner;
                Log.d("Upload", "Post berhasil ditambahkan ke profil pengguna.");
                Toast.makeText(dialog.getContext(), dialog.getString(2131952439), Toast.LENGTH_SHORT).show();
                dialog.progressLayout.setVisibility(View.GONE);
                dialog.postButton.setEnabled(true);
                // postCreated records success on the dialog. After 500 ms on the main looper, a
                // kind-4 DelayedViewTask runs with the dialog and the given view.
                dialog.postCreated = true;
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedViewTask(4, dialog, (View) target), 500);
                break;
            // Case 1: the user name is kept in the adapter's selectedUserId field, which every
            // holder shares, so each lookup overwrites it. A null or empty name shows "Unknown
            // User", and the avatar is loaded into the avatar view.
            case 1:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) o;
                CommentAdapter localCommentAdapter = (CommentAdapter) owner;
                // A missing user document only sets a fallback name from resources, and the avatar
                // view is left as it was.
                if (documentSnapshot.exists()) {
                    // Ambil semua data sekaligus
                    localCommentAdapter.selectedUserId = documentSnapshot.getString("userName");
                    String avatarUrl = documentSnapshot.getString("userAvatarUrl");

                    Log.e("PostAdapter", "user name " + ((CommentAdapter) owner).selectedUserId);
                    ((CommentViewHolder) target).userName.setText(((CommentAdapter) owner).selectedUserId != null && !((CommentAdapter) owner).selectedUserId.isEmpty() ? ((CommentAdapter) owner).selectedUserId : "Unknown User");
                    Glide.with(( (CommentAdapter) owner).context)
                            .load(avatarUrl)
                            .into(((CommentViewHolder) target).avatar);
                } else {
                    // User tidak ditemukan → fallback ke default
                    ((CommentViewHolder)target).userName.setText(localCommentAdapter.context.getString(2131952445));
                }
                break;
            case 2:
                // Callback untuk ambil data user (avatar + username)
                DocumentSnapshot userSnap = (DocumentSnapshot) o;
                PostAdapter localPostAdapter = (PostAdapter) owner;
                PostViewHolder holder = (PostViewHolder) target;
                // A null or missing snapshot also clears the avatar's click listener, so tapping
                // the avatar of an unknown author does nothing.
                if (userSnap == null || !userSnap.exists()) {
                    // Kalau user tidak ditemukan → fallback ke default
                    holder.bindPost(null, localPostAdapter.context.getString(2131952445));
                    holder.avatar.setOnClickListener(null);
                } else {
                    // Kalau ketemu → pakai data Firestore
                    String avatarUrl = userSnap.getString("userAvatarUrl"); // bisa null
                    String fullName = userSnap.getString("userName");
                    // A null or blank name becomes a single space rather than null; for example, a
                    // name of three spaces binds " ".
                    if (fullName == null || fullName.trim().isEmpty()) {
                        fullName = " ";
                    }
                    holder.bindPost(avatarUrl, fullName);
                }
                break;
            case 3:
                DocumentSnapshot snap = (DocumentSnapshot) o;
                String postId = (String) owner;
                // The && keeps the cast from running when the field is absent. An absent field, or
                // a list without this post id, selects the second icon.
                boolean isCurrentlyBookmarked = snap.contains("bookmarked") &&
                        ((List<String>) snap.get("bookmarked")).contains(postId);
                int iconRes = isCurrentlyBookmarked ? 2131230913 : 2131231386;
                ImageView ivBookmark = (ImageView) target;
                ivBookmark.setImageResource(iconRes);
                // The tag keeps the same boolean on the view as the icon shows, so the state can
                // be read back from the view.
                ivBookmark.setTag(isCurrentlyBookmarked);
                break;
            case 4:
                Void aVoid = (Void) o;
                Context context = (Context) owner;
                String reportedPostId = (String) target;

                Toast.makeText(context, context.getString(2131952254), Toast.LENGTH_SHORT).show();
                Log.d("ReportHelper", "reportCount incremented for post: " + reportedPostId);
                // The post id is added to the static reportedPostIds, which persists across calls
                // in this process.
                PostInteractionHelper.reportedPostIds.add(reportedPostId);
                break;
            case 5:
                DocumentSnapshot currentUserDoc = (DocumentSnapshot) o;
                if (currentUserDoc.exists()) {
                    List<String> currentFollowingList = (List<String>) currentUserDoc.get("following");
                    if (currentFollowingList == null) currentFollowingList = new ArrayList<>();
                    // Owner is the user id being checked, and a missing following field counts as
                    // not following.
                    boolean isFollowing = currentFollowingList.contains((String) owner);
                    ((ButtonStateController) target).owner.setStatusLabel(((ButtonStateController) target).button, isFollowing);
                } else {
                    Log.e("FollowHelper", "Current user document not found");
                    // fallback: assume not following
                    ((ButtonStateController) target).owner.setStatusLabel(((ButtonStateController) target).button, false);
                }
                break;
            default:
                DocumentSnapshot snapshot = (DocumentSnapshot) o;
                String currentToken = snapshot.getString("fcmToken");
                String newToken = (String) owner;
                DocumentReference userRef = (DocumentReference) target;
                // A write happens only when the stored token is absent or differs; a null stored
                // token triggers an update, and an equal token skips it.
                if (currentToken != null && currentToken.equals(newToken)) {
                    Log.d("FCM", "FCM token masih sama, tidak perlu update");
                } else {
                    userRef.update("fcmToken", newToken, new Object[0]).addOnSuccessListener(new LogSuccessListener(8)).addOnFailureListener(new LogFailureListener(11));
                }
                break;
        }
    }
}
