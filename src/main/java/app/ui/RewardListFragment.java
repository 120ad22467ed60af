/*
 * Shows a two-column grid from the fragment_feed layout and starts loading the signed-in user's
 * document from the users collection; the snapshot is handed to FeedSuccessListener together with
 * this fragment (action 7).
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.callback.FeedSuccessListener;

import com.tordaren.androidturbodrive.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class RewardListFragment extends Fragment {
    public final ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        recyclerView = view.findViewById(R.id.reels_recycler);

        // Atur layout grid 2 kolom
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        String uid = FirebaseAuth.getInstance().getUid();
        // The read is asynchronous, so the view is returned before any data arrives and the grid
        // starts out empty.
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(new FeedSuccessListener(this, 7));

        return view;
    }
}
