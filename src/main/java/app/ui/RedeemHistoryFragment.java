/*
 * Lists the signed-in user's coin redemption requests, newest first, in a vertical RecyclerView.
 * The adapter is given the same list object as redeemList. loadRedeemHistory queries redeemCoins
 * for documents whose userUid matches, hands results to FeedSuccessListener kind 6 and logs
 * failures under REDEEM_HISTORY.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RedeemAdapter;
import app.feed.callback.FeedSuccessListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;

public class RedeemHistoryFragment extends Fragment {
	public RecyclerView rv_redeem_list;
	public RelativeLayout relative_empty;
	public FirebaseFirestore db;
	public RedeemAdapter adapter;
	public ArrayList redeemList;
	public String currentUserUid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131558502, container, false);
		rv_redeem_list = view.findViewById(2131362678);
		relative_empty = view.findViewById(2131362107);
		// Created before the adapter so both fields refer to one list instance.
		redeemList = new ArrayList<>();
		FragmentActivity activity = requireActivity();
		ArrayList redeems = redeemList;
		RedeemAdapter redeemAdapter = new RedeemAdapter();
		redeemAdapter.redeems = redeems;
		redeemAdapter.activity = activity;
		this.adapter = redeemAdapter;
		rv_redeem_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		rv_redeem_list.setAdapter(adapter);
		db = FirebaseFirestore.getInstance();
		// Requires a signed-in user; the uid is read once here and reused by every later query.
		currentUserUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		loadRedeemHistory();
		return view;
	}
	
	@Override
	public void onResume() {super.onResume();
		// onResume also follows the first onCreateView, so the query runs again then and on every
		// return to the fragment.
		loadRedeemHistory();
	}
	
	public void loadRedeemHistory() {
		// An equality filter on userUid combined with ordering by requestedAt needs a matching
		// Firestore composite index.
		db.collection("redeemCoins")
		.whereEqualTo("userUid", currentUserUid)
		.orderBy("requestedAt", Query.Direction.DESCENDING)
		.get()
		.addOnSuccessListener(new FeedSuccessListener(this, 6))
		.addOnFailureListener(new LogFailureListener(3));
	}
}
