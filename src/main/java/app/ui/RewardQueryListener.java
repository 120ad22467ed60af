/*
 * Fills a reward list fragment from a Firestore query and installs a new adapter on its recycler
 * view. The fragment's own items list is cleared and refilled, so the fragment and the adapter
 * share one list. The stored timestamp goes to both the click listener and the adapter's lastId.
 */
package app.ui;

import com.tordaren.androidturbodrive.moduls.UserReward;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.adapter.RewardAdapter;

import java.util.ArrayList;

public final class RewardQueryListener implements OnSuccessListener {
    public final RewardListFragment listFragment;
    public final long timestamp;

    public RewardQueryListener(RewardListFragment listFragment, long timestamp) {
        this.listFragment = listFragment;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess(Object snapshotObj) {
        QuerySnapshot snapshot = (QuerySnapshot) snapshotObj;

        ArrayList<UserReward> list = listFragment.items; // akses items langsung
        // Clearing first makes a repeated success replace the items rather than append to them; a
        // second query of 4 documents leaves 4 items, not 8.
        list.clear();

        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            UserReward reward = doc.toObject(UserReward.class);
            list.add(reward);
        }

        long firestoreTimestamp = this.timestamp;

        // Buat listener untuk klik item
        RewardClickListener clickListener = new RewardClickListener(listFragment, firestoreTimestamp);

        // Setup adapter
        RewardAdapter adapter = new RewardAdapter();
        adapter.rewards = list;                  // data reward
        adapter.clickHandler = clickListener;    // event klik
        // The same timestamp given to the click listener is kept on the adapter, so both work from
        // one value.
        adapter.lastId = firestoreTimestamp;

        // Pasang adapter ke RecyclerView
        listFragment.recyclerView.setAdapter(adapter);
    }
}
