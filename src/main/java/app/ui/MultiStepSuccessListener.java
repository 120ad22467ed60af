/*
 * One success callback shared by several Firestore flows; kind chooses the step, and five untyped
 * slots (target, second, key, data, view) change meaning with kind. Kinds 0 and 1 chain the post
 * upload: the new document's id is written back into it, then appended to the author's posts
 * array. Kind 2 syncs the saved-games collection with a local package list, and kind 3 collects
 * saved games one lookup at a time. Kind 4 starts a follow check and kind 5 reads like and dislike
 * state. Any other kind runs after a void write and refreshes the reaction buttons.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tordaren.androidturbodrive.InstalledAppActivity;
import com.tordaren.androidturbodrive.moduls.FirestoreSavedGame;
import com.tordaren.androidturbodrive.moduls.Post;
import com.github.nobobutton.NoboButton;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import app.adapter.SavedGameAdapter;
import app.feed.FollowCheckListener;
import app.feed.PostCallback;
import app.feed.PostInteractionHelper;
import app.feed.RevertOnFailureListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiStepSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object key;
    public final Object data;
    public final Object view;

    /**
     * Arguments map to fields in their own order. Case 0 resolves to this form when it chains kind
     * 1, passing the user id as key and the new document id as data.
     */
    public MultiStepSuccessListener(Object target, Object second, Object key, Serializable data, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.key = key;
        this.data = data;
        this.view = view;
    }

    /**
     * Unlike the first constructor, the second argument lands in data and the third in second, so
     * callers must order arguments by this signature.
     */
    public MultiStepSuccessListener(Object target, Object data, Object second, Serializable key, Object view, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.second = second;
        this.key = key;
        this.view = view;
    }

    /**
     * Here the second argument becomes key, the third data and the fourth second.
     */
    public MultiStepSuccessListener(Object target, String key, Object data, Object second, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.data = data;
        this.second = second;
        this.view = view;
    }

    /**
     * Kind is fixed at 3. Key and target are the two strings given to the saved game, data is the
     * shared result list, second is the query whose size marks completion, and view is the
     * adapter.
     */
    public MultiStepSuccessListener(String key, String target, ArrayList data, QuerySnapshot second, SavedGameAdapter view) {
        kind = 3;
        this.key = key;
        this.target = target;
        this.data = data;
        this.second = second;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object o) {
        Object viewValue = this.view;
        Object second = this.second;
        Object data = this.data;
        Object target = this.target;
        Object key = this.key;
        switch (kind) {
            case 0:
                DocumentReference docRef = (DocumentReference) o;
                // The id is put into the shared post map and written into the document itself, so
                // the stored post carries its own id. Success moves on to kind 1, and a failure is
                // reported through the create-post dialog.
                String docId = docRef.getId();

                ((HashMap<String, Object>) data).put("postId", docId);

                // Update dokumen untuk menyimpan postId
                docRef.update("postId", docId)
                        .addOnSuccessListener(new MultiStepSuccessListener(target, second, (String) key, docId, (View) viewValue, 1))
                        .addOnFailureListener(new UploadFailureListener((CreatePostDialog) target, 1));
                break;
            case 1:
                // Second holds the Firestore instance and key holds the user id. arrayUnion
                // appends the post id only if it is absent, so a repeated call adds no duplicate.
                FirebaseFirestore userFirestore = (FirebaseFirestore) second;
                userFirestore.collection("users").document((String) key)
                        .update("posts", FieldValue.arrayUnion((String) data))
                        .addOnSuccessListener(new UserProfileSuccessListener(0, target, (View) viewValue))
                        .addOnFailureListener(new LogFailureListener(0));
                break;
            case 2:
                QuerySnapshot savedQuery = (QuerySnapshot) o;
                List<Task<?>> tasks = new ArrayList<>();
                InstalledAppActivity activity = (InstalledAppActivity) target;
                ArrayList savedGames = (ArrayList) second;
                CollectionReference savedGamesRef = (CollectionReference) key;
                HashMap gameNameMap = (HashMap) data;
                RelativeLayout loadingScreen = (RelativeLayout) viewValue;

                // Stored documents whose id is missing from the local list are deleted; for
                // example, stored {a, b} against local [b, c] deletes a.
                for (DocumentSnapshot doc : savedQuery.getDocuments()) {
                    String pkg = doc.getId();

                    if (!savedGames.contains(pkg)) {
                        tasks.add(savedGamesRef.document(pkg).delete());
                    }
                }

                for (Object obj : savedGames) {
                    String packageName = (String) obj;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("packageName", packageName);
                    map.put("gameName", gameNameMap.get(packageName));
                    map.put("addedAt", System.currentTimeMillis());

                    // Each local package is written with set, which replaces any existing
                    // document, so addedAt is refreshed on every sync and gameName is null when
                    // the map lacks the package.
                    tasks.add(savedGamesRef.document(packageName).set(map));
                }

                // whenAll finishes only after every delete and write has completed, so the handler
                // sees the whole batch at once.
                Tasks.whenAll(tasks).addOnCompleteListener(new ProfileTaskHandler(1, activity, loadingScreen));
                break;
            case 3:
                DocumentSnapshot userSnapshot = (DocumentSnapshot) o;
                String imageUrl = userSnapshot.getString("image_url");

                FirestoreSavedGame game = new FirestoreSavedGame(
                        (String) key,
                        (String) target,
                        imageUrl
                );

                ArrayList<FirestoreSavedGame> result = (ArrayList<FirestoreSavedGame>) data;
                // Each lookup appends one game to the shared list, in completion order.
                result.add(game);

                // The adapter is published only when the list size equals the number of query
                // documents; with 3 documents, the third successful lookup publishes it.
                if (result.size() == ((QuerySnapshot) second).size()) {
                    ((SavedGameAdapter) viewValue).games = result;
                    ((SavedGameAdapter) viewValue).notifyDataSetChanged();
                }
                break;
            case 4:
                DocumentSnapshot currentUserDoc = (DocumentSnapshot) o;
                ButtonStateController controller = (ButtonStateController) target;
                // A missing current-user document resets the button with updateState(false), and
                // no target lookup is made.
                if (!currentUserDoc.exists()) {
                    controller.updateState(false);
                    break;
                }
                List<String> rawList = (List<String>) currentUserDoc.get("following");
                // The array is copied into a new list; a missing field gives an empty one.
                ArrayList<String> followingList = rawList != null ? new ArrayList<>(rawList) : new ArrayList<>();
                String followTargetId = (String) key;
                boolean isFollowing = followingList.contains(followTargetId);

                DocumentReference ownRef = (DocumentReference) second;
                DocumentReference followTargetRef = (DocumentReference) data;
                FragmentActivity followActivity = (FragmentActivity) viewValue;

                // The target user is fetched next. The follow check receives the current state and
                // both references, and the failure listener gets the controller and the prior
                // state.
                followTargetRef.get()
                        .addOnSuccessListener(new FollowCheckListener(controller, isFollowing, followingList, followTargetId, ownRef, followTargetRef, followActivity))
                        .addOnFailureListener(new RevertOnFailureListener(followActivity, controller, isFollowing, 0));
                break;
            case 5:
                Post p = (Post) target;
                DocumentSnapshot doc = (DocumentSnapshot) o;
                // Only an existing post document changes the flags. Missing arrays count as empty,
                // which leaves the user neither liked nor disliked.
                if (doc.exists()) {
                    List<String> likedBy = (List<String>) doc.get("likedBy");
                    List<String> dislikedBy = (List<String>) doc.get("dislikedBy");

                    if (likedBy == null) likedBy = new ArrayList<>();
                    if (dislikedBy == null) dislikedBy = new ArrayList<>();

                    p.setLiked(likedBy.contains((String) key));
                    p.setDisliked(dislikedBy.contains((String) key));
                    PostInteractionHelper.updateButtonColors((Context) data, (NoboButton) second, (NoboButton) viewValue, p);
                }
                break;
            default:
                // Both buttons are recoloured from the post, the post goes to the callback, and
                // then both buttons become clickable again.
                Void aVoid = (Void) o;
                PostInteractionHelper.updateButtonColors((Context) target, (NoboButton) data, (NoboButton) second, (Post) key);
                ((PostCallback) viewValue).onPostReady((Post) key);
                ((NoboButton) data).setClickable(true);
                ((NoboButton) second).setClickable(true);
                break;
        }
    }
}
