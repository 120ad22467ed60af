package app.feed;

import android.widget.ImageView;

import com.tordaren.androidturbodrive.R;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Swaps the bookmark icon image and updates the stored tag after a successful
 * Firestore write that adds or removes the bookmark.
 *
 * <p>Two usages map onto the success path of {@link app.feed.BookmarkClickListener}:
 * <ul>
 *   <li><b>mode 0 – set-as-not-bookmarked</b>: The removal of the post from the user's
 *       bookmarked list succeeded. The tag is set to {@code false}.</li>
 *   <li><b>mode 1 – set-as-bookmarked</b>: The addition of the post to the user's
 *       bookmarked list succeeded. The tag is set to {@code true}.</li>
 * </ul>
 *
 * <p>The tag is what {@link app.feed.BookmarkClickListener} reads on
 * the next tap to decide whether to add or remove the bookmark.
 *
 * @see app.feed.BookmarkClickListener
 */
public final class BookmarkIconListener implements OnSuccessListener {

    /** The {@link ImageView} bookmark icon to update. */
    public final ImageView icon;

    /**
     * Constructs a {@code BookmarkIconListener} for the given bookmark-state transition.
     *
     * @param icon The bookmark icon to update.
     * @param variety {@code 0} if transitioning to not-bookmarked;
     *              otherwise transitioning to bookmarked.
     */
    public BookmarkIconListener(ImageView icon, int variety) {
        mode = variety;
        this.icon = icon;
    }

    public final int mode;

    /**
     * Updates the icon drawable and tag to reflect the new bookmark state.
     *
     * @param o ignored (Void for {@code update()}).
     */
    @Override
    public final void onSuccess(Object o) {
        // The result is unused because the user-document update completes with Void.
        Void voidResult = (Void) o;
        switch (this.mode) {
            case 0:
                // The icon and tag change only on success, so after a failed write the next tap
                // retries the same action.
                this.icon.setImageResource(R.drawable.ic_bookmark_off);
                // The value is stored as a boxed Boolean, which BookmarkClickListener casts back.
                this.icon.setTag(false);
                break;
            default:
                // Every mode other than 0 marks the icon as bookmarked.
                this.icon.setImageResource(R.drawable.ic_bookmarked);
                this.icon.setTag(true);
                break;
        }
    }
}
