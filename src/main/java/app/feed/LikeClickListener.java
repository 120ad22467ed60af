package app.feed;

import android.content.Context;
import android.view.View;

import com.tordaren.androidturbodrive.moduls.Post;
import com.github.nobobutton.NoboButton;
import com.google.firebase.firestore.DocumentReference;

/**
 * Handles a tap on either the like or dislike {@link com.github.nobobutton.NoboButton}
 * in a feed post card.
 *
 * <p>Both like and dislike use the same {@link app.feed.PostInteractionHelper#toggleReaction}
 * under the hood — the only difference is the {@code mode} given at construction time,
 * which selects the action string ("like" for mode 0, "dislike" otherwise).
 *
 * @see app.feed.PostInteractionHelper
 */
public final class LikeClickListener implements View.OnClickListener {

    /** {@link android.content.Context} passed to the helper. */
    public final Context                  context;

    /**
     * String passed to {@link app.feed.PostInteractionHelper#toggleReaction} after the
     * action string.
     */
    public final String                   uid;

    /** The post model for this card. */
    public final Post                     post;

    /** The Firestore reference to the post document being reacted to. */
    public final DocumentReference        ref;

    /** Callback passed to the helper. */
    public final PostCallback             counter;

    /** Reference to the like button. */
    public final NoboButton               likeButton;

    /** Reference to the dislike button. */
    public final NoboButton               dislikeButton;

    /**
     * Constructs the listener with all references needed for {@link app.feed.PostInteractionHelper}.
     *
     * @param context      {@link android.content.Context}.
     * @param userUid      String passed through to the helper.
     * @param post         The post model.
     * @param ref          The Firestore {@link DocumentReference} for the post.
     * @param counter      The callback passed to the helper.
     * @param likeButton   The like button reference.
     * @param dislikeButton The dislike button reference.
     * @param variety      0 for "like"; otherwise "dislike".
     */
    public LikeClickListener(Context context, String userUid, Post post, DocumentReference ref, PostCallback counter, NoboButton likeButton, NoboButton dislikeButton, int variety) {
        // One class serves both buttons, told apart only by this stored value.
        mode = variety;
        this.context      = context;
        this.uid          = userUid;
        this.post         = post;
        this.ref          = ref;
        this.counter      = counter;
        this.likeButton   = likeButton;
        this.dislikeButton = dislikeButton;
    }

    public final int mode;

    /**
     * Delegates to {@link app.feed.PostInteractionHelper#toggleReaction} with
     * "like" or "dislike" depending on {@code mode}.
     *
     * @param view The clicked button (unused).
     */
    @Override
    public final void onClick(View view) {
        // Only 0 selects "like"; every other value, negative ones included, selects "dislike".
        switch (this.mode) {
            case 0:
                // The clicked view is ignored and both buttons from construction are passed on
                // every tap. The listener must therefore be built with the buttons of the card it
                // is attached to. The uid follows the action string.
                PostInteractionHelper.toggleReaction(this.context, "like", this.uid, this.post, this.ref, this.counter, this.likeButton, this.dislikeButton);
                break;
            default:
                PostInteractionHelper.toggleReaction(this.context, "dislike", this.uid, this.post, this.ref, this.counter, this.likeButton, this.dislikeButton);
                break;
        }
    }
}
