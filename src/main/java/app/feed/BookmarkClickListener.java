package app.feed;

import android.view.View;
import android.widget.ImageView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

/**
 * Toggles whether a post is bookmarked by the current user.
 *
 * <p>Each {@code BookmarkClickListener} instance captures the Firestore references
 * required to update both the current user's {@code "bookmarked"} array and the
 * post document's {@code "bookmarked"} array (two sequential updates).
 *
 * <p>The state machine:
 * <ul>
 *   <li>If already bookmarked → remove.</li>
 *   <li>If not bookmarked → add.</li>
 * </ul>
 *
 * <p>UI state is stored in {@code icon.getTag()} as {@code Boolean.TRUE} when
 * bookmarked.
 *
 * @see app.feed.BookmarkIconListener
 */
public final class BookmarkClickListener implements View.OnClickListener {

    /** The bookmark icon {@link ImageView}. */
    public final ImageView              icon;

    /** The signed-in user's Firestore document reference. */
    public final DocumentReference      userRef;

    /** The post ID added to or removed from the user's {@code "bookmarked"} array. */
    public final String                 postId;

    /** The Firestore {@link com.google.firebase.firestore.DocumentReference} of the post. */
    public final DocumentReference      postRef;

    /** The identifier added to or removed from the post's {@code "bookmarked"} array. */
    public final String                 userId;

    /**
     * Constructs the listener with all Firestore references needed for the bookmark update.
     *
     * @param icon        The bookmark icon view.
     * @param userRef     The current user's Firestore document reference.
     * @param postId      The ID of the post being bookmarked or unbookmarked.
     * @param postRef     The Firestore document reference for the post.
     * @param userId      The identifier stored in the post's {@code "bookmarked"} array.
     */
    public BookmarkClickListener(ImageView icon, DocumentReference userRef, String postId, DocumentReference postRef, String userId) {
        this.icon        = icon;
        this.userRef     = userRef;
        this.postId      = postId;
        this.postRef     = postRef;
        this.userId      = userId;
    }

    /**
     * Handles a tap on the bookmark icon.
     *
     * <p>Reads {@code icon.getTag()} to determine the current bookmark state, then:
     * <ol>
     *   <li>Updates both the user document ({@code bookmarked} array) and
     *       the post document ({@code bookmarked} array) to add or remove the relevant
     *       identifier.</li>
     *   <li>On success, {@link BookmarkIconListener} swaps the icon and updates its tag,
     *       and {@link ReferenceSuccessListener} handles the post update.</li>
     * </ol>
     *
     * <p>The two Firestore {@code update()} calls are <em>not</em> wrapped in a
     * {@code WriteBatch} or {@code Transaction}.
     *
     * <p>{@link FieldValue#arrayUnion(Object...)} and {@link FieldValue#arrayRemove(Object...)}
     * are used for add/remove operations on both arrays.
     *
     * @param view The clicked bookmark icon view (unused).
     */
    @Override
    public final void onClick(View view) {
        ImageView icon = this.icon;
        // A missing tag counts as not bookmarked, so the first tap on a fresh icon adds the
        // bookmark. The cast fails if the tag holds anything other than a Boolean.
        Boolean tag = (Boolean) icon.getTag();
        boolean isCurrentlyBookmarked = tag != null && tag;
        DocumentReference userRef = this.userRef;
        // The post document's array receives userId, the user document's ID.
        String userId = this.userId;
        String postId = this.postId;
        DocumentReference postRef = this.postRef;

        if (isCurrentlyBookmarked) {
            // The two writes are sent independently and in no set order. Only the user-document
            // write drives the icon, so the icon and the post array can disagree if only one write
            // succeeds.
            userRef.update("bookmarked", FieldValue.arrayRemove(postId))
                    .addOnSuccessListener(new BookmarkIconListener(icon, 0));
            postRef.update("bookmarked", FieldValue.arrayRemove(userId))
                    .addOnSuccessListener(new ReferenceSuccessListener(postRef, 0));
            // Returning here keeps the add branch from also running.
            return;
        }
        // arrayUnion skips a value already in the array. Two quick taps before the tag updates
        // therefore send two adds without storing duplicates.
        userRef.update("bookmarked", FieldValue.arrayUnion(postId))
                .addOnSuccessListener(new BookmarkIconListener(icon, 1));
        postRef.update("bookmarked", FieldValue.arrayUnion(userId))
                .addOnSuccessListener(new ReferenceSuccessListener(postRef, 1));
    }
}
