/*
 * One Firestore success listener serves several screens; action picks how the result object and
 * the four Object slots are read, and each branch casts them to the types it expects. Action 0
 * fills a commenter's avatar and name, 1 finishes a posted comment, 2 loads banner items, 3 lists
 * favourite games, 4 continues a post deletion, and any other value builds the feed from fetched
 * post snapshots. Branches 1, 3, 4 and the default start further Firestore reads or writes.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BannerAdapter;
import app.adapter.SavedGameAdapter;
import app.feed.DeletionCallback;
import app.feed.DeletionFailureListener;
import app.feed.FeedListener;
import app.feed.FeedLoader;
import app.feed.callback.FeedSuccessListener;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.moduls.BannerItem;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public final class FirestoreResultHandler implements OnSuccessListener {
    public final Object target;
    public final Object second;
    public final Object third;
    public final Object first;
    public final int action;

    /**
     * Shortcut for action 1: the view goes into first, the Firestore instance into second and the
     * Post into third, matching the casts in case 1.
     */
    public FirestoreResultHandler(ClickAction clickAction, FirebaseFirestore firebaseFirestore, Post post, View view) {
        this.action = 1;
        this.target = clickAction;
        this.second = firebaseFirestore;
        this.third = post;
        this.first = view;
    }

    public FirestoreResultHandler(Object target, Object first, Object second, Object third, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onSuccess(Object obj) {
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (this.action) {
            case 0:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
                ActivityCommentDetails activityCommentDetails = (ActivityCommentDetails) target;
                // When the user document is missing, the name falls back to a string resource and
                // the avatar image is left unchanged.
                if (documentSnapshot.exists()) {
                    String commenterName = documentSnapshot.getString("userName");
                    String commenterAvatarUrl = documentSnapshot.getString("userAvatarUrl");
                    Glide.with((View) first).load(commenterAvatarUrl).into((CircularImageView) second);
                    ((TextView) third).setText(commenterName);
                    return;
                }
                ((TextView) third).setText(activityCommentDetails.getString(2131952445));
                return;
            case 1:
                Void voidR = (Void) obj;
                ClickAction clickAction = (ClickAction) target;
                ((FirebaseFirestore) second).collection("posts").document(((Post) third).postId).update("commentCount", FieldValue.increment(1), new Object[0]);
                CommentDialog commentDialog = (CommentDialog) clickAction.target;
                commentDialog.commentInput.setText("");
                Toast.makeText(((View) first).getContext(), commentDialog.getString(2131951782), 0).show();
                return;
            case 2:
                QuerySnapshot querySnapshot = (QuerySnapshot) obj;
                ScanFragment scanFragment = (ScanFragment) target;
                ArrayList arrayList = (ArrayList) first;
                // Clearing first means each load replaces the banner list instead of appending to
                // it.
                arrayList.clear();
                for (DocumentSnapshot document : querySnapshot) {
                    arrayList.add(document.toObject(BannerItem.class));
                }
                // With no banners the container is hidden (GONE) and auto-scroll is not scheduled;
                // otherwise it is shown, the adapter refreshed and autoScrollTask posted to run
                // after 4000 ms.
                if (arrayList.isEmpty()) {
                    ((RelativeLayout) second).setVisibility(8);
                    return;
                }
                ((RelativeLayout) second).setVisibility(0);
                ((BannerAdapter) third).notifyDataSetChanged();
                scanFragment.bannerHandler.postDelayed(scanFragment.autoScrollTask, 4000);
                return;
            case 3:
                QuerySnapshot querySnapshot2 = (QuerySnapshot) obj;
                UserProfileFragment userProfileFragment = (UserProfileFragment) target;
                // The reward container's visibility only reflects whether any favourite exists;
                // the documents are processed either way, and an empty snapshot simply runs no
                // loop.
                if (querySnapshot2.isEmpty()) {
                    Log.d("FIRESTORE", "favoriteGames kosong");
                    userProfileFragment.rewardContainer.setVisibility(8);
                } else {
                    Log.d("FIRESTORE", "Jumlah game favorit: " + querySnapshot2.size());
                    userProfileFragment.rewardContainer.setVisibility(0);
                }
                ArrayList arrayList2 = (ArrayList) second;
                for (DocumentSnapshot next : querySnapshot2.getDocuments()) {
                    String string3 = next.getString("packageName");
                    String string4 = next.getString("gameName");
                    // Entries missing packageName or gameName are skipped; each remaining one
                    // starts its own read of
                    // config/gamespace_background/app_backgrounds/{packageName}, handled by
                    // MultiStepSuccessListener with the shared list, snapshot and adapter.
                    if (string3 != null && string4 != null) {
                        ((FirebaseFirestore) first).collection("config").document("gamespace_background").collection("app_backgrounds").document(string3).get().addOnSuccessListener(new MultiStepSuccessListener(string3, string4, arrayList2, querySnapshot2, (SavedGameAdapter) third));
                    }
                }
                return;
            case 4:
                Void voidR2 = (Void) obj;
                Log.d("PostDeletionHelper", "Post deleted from Firestore");
                // Once the post document is gone, its id (second) is removed from the posts array
                // of users/{first}; the outcome goes to listeners built with the DeletionCallback
                // in third.
                DeletionCallback deletionCallback = (DeletionCallback) third;
                ((FirebaseFirestore) target).collection("users").document((String) first).update("posts", FieldValue.arrayRemove((String) second), new Object[0]).addOnSuccessListener(new FeedSuccessListener(deletionCallback, 12)).addOnFailureListener(new DeletionFailureListener(deletionCallback, 1));
                return;
            default:
                List list = (List) obj;
                FeedLoader feedLoader = (FeedLoader) target;
                ArrayList loadedPosts = new ArrayList();
                ArrayList missingIds = new ArrayList();
                // Non-snapshot items are skipped; missing documents go to missingIds, ones that
                // convert to a Post get their document id set and go to loadedPosts, and ones that
                // convert to null are only logged. Example: A (exists), B (missing), C (exists)
                // give two posts and missingIds [B].
                for (Object item : list) {
                    if (item instanceof DocumentSnapshot) {
                        DocumentSnapshot feedDoc = (DocumentSnapshot) item;
                        if (!feedDoc.exists()) {
                            Log.w("feeder", "Dokumen tidak ditemukan untuk ID: " + feedDoc.getId());
                            missingIds.add(feedDoc.getId());
                            continue;
                        }
                        Post post = feedDoc.toObject(Post.class);
                        if (post != null) {
                            Log.d("feeder", "Feed videoUrl: " + post.getPostVideoUrl());
                            post.setId(feedDoc.getId());
                            loadedPosts.add(post);
                            Log.d("feeder", "Feed berhasil dimuat: " + feedDoc.getId());
                            continue;
                        }
                        Log.w("feeder", "Gagal mengonversi dokumen ke Feed: " + feedDoc.getId());
                    }
                }
                if (!missingIds.isEmpty()) {
                    Log.d("feeder", "Akan menghapus ID tidak valid dari user data: " + missingIds);
                    FirebaseFirestore firebaseFirestore = feedLoader.firestore;
                    // All missing ids are removed in one arrayRemove call on users/{first}, from
                    // the array field whose name is held in second.
                    firebaseFirestore.collection("users").document((String) first).update((String) second, FieldValue.arrayRemove(missingIds.toArray()), new Object[0]).addOnSuccessListener(new FeedSuccessListener(missingIds, 15)).addOnFailureListener(new LogFailureListener(10));
                }
                // onFeedLoaded runs without waiting for that clean-up write, and also when nothing
                // loaded, in which case it gets an empty list.
                Log.d("feeder", "Total feed yang berhasil dimuat: " + loadedPosts.size());
                ((FeedListener) third).onFeedLoaded(loadedPosts);
                return;
        }
    }
}
