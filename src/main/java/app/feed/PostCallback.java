/*
 * toggleReaction calls onPostReady after its Firestore update succeeds.
 */
package app.feed;

import com.tordaren.androidturbodrive.moduls.Post;

public interface PostCallback {
    void onPostReady(Post post);
}
