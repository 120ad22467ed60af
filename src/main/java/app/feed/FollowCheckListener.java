package app.feed;

import app.ui.ButtonStateController;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * First step in the follow/unfollow flow: reads the target user's {@code userName} field
 * before committing the list update.
 *
 * <p>The name is passed along the chain and used in the final success Toast.
 * If the target document does not exist, {@code callback.updateState(false)} is called
 * and nothing is written. Otherwise this listener hands off to the current user's
 * document update (adding or removing the target's ID from {@code "following"}).
 *
 * @see app.feed.FollowerCountListener
 * @see app.feed.FollowToastListener
 * @see app.feed.RevertOnFailureListener
 */
public final class FollowCheckListener implements OnSuccessListener {

    /** The {@link ButtonStateController} widget to update on success or failure. */
    public final ButtonStateController           callback;

    /** The signed-in user's current following list (mutated in place). */
    public final ArrayList<String>    followingList;

    /** The UID of the user being followed or unfollowed. */
    public final String               targetUserId;

    /** The signed-in user's Firestore document reference. */
    public final DocumentReference    currentUserRef;

    /** The target user's Firestore document reference. */
    public final DocumentReference    targetUserRef;

    /** {@code true} to unfollow; {@code false} to follow. */
    public final boolean              following;

    /** The host {@link androidx.fragment.app.FragmentActivity} for context and Toast. */
    public final FragmentActivity     activity;

    /**
     * Constructs the listener bundle for the target-name fetch phase.
     *
     * @param callback      The {@link ButtonStateController} widget to update.
     * @param following     {@code true} if unfollowing; {@code false} if following.
     * @param followingList The signed-in user's current following list.
     * @param targetUserId  The UID of the person being followed or unfollowed.
     * @param currentUserRef Firestore reference to the signed-in user's document.
     * @param targetUserRef  Firestore reference to the target user's document.
     * @param activity      The host Activity.
     */
    public FollowCheckListener(ButtonStateController callback, boolean following, ArrayList<String> followingList, String targetUserId, DocumentReference currentUserRef, DocumentReference targetUserRef, FragmentActivity activity) {
        this.callback       = callback;
        this.following      = following;
        this.followingList  = followingList;
        this.targetUserId   = targetUserId;
        this.currentUserRef = currentUserRef;
        this.targetUserRef  = targetUserRef;
        this.activity       = activity;
    }

    /**
     * Receives the fetched target-user document, extracts the {@code "userName"} field,
     * and proceeds to update the current user's {@code "following"} array.
     *
     * <p>Steps:
     * <ol>
     *   <li>If the document does not exist, call {@code updateState(false)} and return.</li>
     *   <li>Extract the target's display name for use in the later Toast.</li>
     *   <li>If unfollowing: remove {@code targetUserId} from {@code followingList}, build a
     *       {@code map} containing the mutated list, and call {@code update(map)}.</li>
     *   <li>If following: add {@code targetUserId} to {@code followingList}, build a
     *       {@code map}, and call {@code update(map)}.</li>
     *   <li>On success of the update, hand off to {@link FollowerCountListener} (mode 0 for
     *       unfollow, mode 1 for follow) to adjust the target's follower counter.</li>
     *   <li>On failure, revert via {@link RevertOnFailureListener}.</li>
     * </ol>
     *
     * @param o The target user's {@link DocumentSnapshot}.
     */
    @Override
    public final void onSuccess(Object o) {
        DocumentSnapshot snapshot = (DocumentSnapshot) o;
        // A missing target document ends the chain with no write, and the widget is set to
        // not-following.
        boolean targetExists = snapshot.exists();
        ButtonStateController callback = this.callback;
        if (!targetExists) {
            callback.updateState(false);
            return;
        }
        // getString gives null when the field is absent, and the success Toast then shows "null".
        String userName = snapshot.getString("userName");
        HashMap<String, Object> map = new HashMap<>();
        // This is the caller's own list, so the change below stays in it even if the Firestore
        // update fails.
        List list = this.followingList;

        DocumentReference currentUserRef = this.currentUserRef;
        boolean following = this.following;
        String targetUserId = this.targetUserId;
        DocumentReference targetUserRef = this.targetUserRef;
        FragmentActivity ctx = this.activity;

        // Here following means the user already follows the target, so this branch unfollows.
        if (following) {
            // remove drops only the first match, so an ID stored twice leaves one copy.
            list.remove(targetUserId);
            map.put("following", list);
            // The whole local list replaces the stored "following" array. Count mode 0 decrements,
            // and failure mode 1 selects "Failed to unfollow".
            currentUserRef.update(map)
                    .addOnSuccessListener(new FollowerCountListener(targetUserRef, ctx, userName, callback, following, 0))
                    .addOnFailureListener(new RevertOnFailureListener(ctx, callback, following, 1));
        } else {
            // add appends even when the ID is already present.
            list.add(targetUserId);
            map.put("following", list);
            // Count mode 1 increments, and failure mode 2 selects "Failed to follow".
            currentUserRef.update(map)
                    .addOnSuccessListener(new FollowerCountListener(targetUserRef, ctx, userName, callback, following, 1))
                    .addOnFailureListener(new RevertOnFailureListener(ctx, callback, following, 2));
        }
    }
}
