/*
 * Turns a user document into one page of post reads. It takes the id list stored under feedsField
 * and reverses it so ids from the end of the stored list come first. It then starts after
 * lastPostId, takes up to pageSize ids and fetches those post documents in parallel. When every
 * read succeeds, FirestoreResultHandler kind 5 gets the results with the loader, uid and field;
 * any failed read goes to FeedErrorListener kind 1. A missing document or empty data ends in
 * onFeedLoaded with an empty list.
 */
package app.feed;

import app.ui.FirestoreResultHandler;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedPageListener implements OnSuccessListener
{
    public final FeedLoader feedLoader;
    public final FeedListener listener;
    public final String feedsField;
    public final String lastPostId;
    public final int pageSize;
    public final String uid;

    public FeedPageListener(final FeedLoader feedLoader, final FeedListener listener, final String feedsField, final String lastPostId, final int pageSize, final String uid)
    {
        this.feedLoader = feedLoader;
        this.listener = listener;
        this.feedsField = feedsField;
        this.lastPostId = lastPostId;
        this.pageSize = pageSize;
        this.uid = uid;
    }

    @Override
    public void onSuccess(final Object o)
    {
        final DocumentSnapshot snapshot = (DocumentSnapshot) o;
        final FeedListener feedListener = this.listener;
        if (!snapshot.exists())
        {
            Log.w("feeder", "Dokumen user tidak ditemukan.");
            feedListener.onFeedLoaded(Collections.emptyList());
            return;
        }
        // A missing field gives null, which is handled below like an empty list.
        final List list = (List) snapshot.get(feedsField);
        final StringBuilder sb = new StringBuilder("Total feedIds yang ditemukan: ");
        final int idCount = (list != null) ? list.size() : 0;
        Log.d("feeder", sb.append(idCount).toString());
        if (list == null || list.isEmpty())
        {
            Log.d("feeder", "Tidak ada feedId yang ditemukan.");
            feedListener.onFeedLoaded(Collections.emptyList());
            return;
        }
        // Newest ids first
        final ArrayList reversedIds = new ArrayList(list);
        Collections.reverse(reversedIds);
        int lastIndex;
        if (lastPostId == null)
        {
            lastIndex = -1;
        }
        else
        {
            // indexOf returns the first match, so with duplicate ids paging resumes after the copy
            // nearest the front of the reversed list.
            lastIndex = reversedIds.indexOf(lastPostId);
        }
        int startIndex = 0;
        // An unknown lastPostId restarts paging from index 0 instead of failing.
        if (lastPostId != null && lastIndex == -1)
        {
            Log.w("feeder", "lastPostId tidak ditemukan dalam feedIds (setelah dibalik): " + lastPostId + ", fallback ke awal.");
        }
        else if (lastPostId != null)
        {
            // Example: with reversed ids [e, d, c, b, a], lastPostId c and pageSize 2, startIndex
            // is 3.
            startIndex = lastIndex + 1;
        }
        // Reached when lastPostId is the last id in the reversed list, so nothing remains to load.
        if (startIndex >= reversedIds.size())
        {
            Log.d("feeder", "startIndex melebihi atau sama dengan jumlah feedIds, tidak ada data untuk dimuat.");
            feedListener.onFeedLoaded(Collections.emptyList());
            return;
        }
        // Exclusive end index. Continuing the example, min(3 + 2, 5) is 5, so the page is [b, a].
        final int min = Math.min(startIndex + pageSize, reversedIds.size());
        Log.d("feeder", "Pagination index (terbalik) => startIndex: " + startIndex + ", endIndex: " + min);
        final List subList = reversedIds.subList(startIndex, min);
        // Only reached with pageSize 0, since startIndex is below the list size here.
        if (subList.isEmpty())
        {
            Log.d("feeder", "pagedIds kosong setelah pemotongan.");
            feedListener.onFeedLoaded(Collections.emptyList());
            return;
        }
        final ArrayList postReads = new ArrayList();
        Log.d("feeder", "pagedIds yang akan dimuat: " + subList);
        for (final String s : (List<String>) subList)
        {
            Log.d("feeder", "Memuat dokumen postId: " + s);
            postReads.add(feedLoader.firestore.collection("posts").document(s).get());
        }
        // whenAllSuccess succeeds only if every read succeeds, and gives its results in postReads
        // order, which is the page order. A post id with no document still yields a snapshot, not
        // a failure.
        Tasks.whenAllSuccess(postReads).addOnSuccessListener(new FirestoreResultHandler(feedLoader, uid, feedsField, feedListener, 5)).addOnFailureListener(new FeedErrorListener(feedListener, 1));
    }
}
