/*
 * Shows a post's comments in a dialog. onViewCreated reads the Post from the arguments, fills a
 * RecyclerView through CommentAdapter, and attaches a Firestore snapshot listener on the post's
 * comments subcollection, newest first, handing snapshots to a CommentListener. The send button,
 * close button and one chip per suggestion text get listeners built with this dialog. onStart
 * sizes the window and makes the dialog non-cancelable, onDestroyView removes the Firestore
 * listener, and onDismiss reports back to the opener through a fragment result.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommentAdapter;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;

/**
 * Full-height dialog that shows one post's comments live from Firestore. It needs the arguments
 * "post_object" (a serializable Post) and "post_position".
 * "result_key" names the result key of the list (feed or profile posts) that opened it.
 */
public class CommentDialog extends DialogFragment {
    /**
     * Assigned in onViewCreated and null before it runs, like emptyView and commentAdapter.
     */
    public EditText commentInput;

    public TextView emptyView;
    /**
     * Created over an initially empty list in onViewCreated.
     */
    public CommentAdapter commentAdapter;
    /** The live comments listener, removed when the view goes. */
    public ListenerRegistration commentsRegistration;


    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown embedded rather than as a dialog; the
        // title feature has to be requested before the dialog's content is set, which is why it
        // happens here.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return inflater.inflate(R.layout.dialog_comment, container, false);
    }


    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent on every dismissal with commentDataChanged always true, so the listener registered
        // under result_key can refresh the post at adapterPosition.
        Bundle result = new Bundle();
        result.putBoolean("commentDataChanged", true);
        result.putInt("adapterPosition", getArguments().getInt("post_position"));
        getParentFragmentManager().setFragmentResult(getArguments().getString("result_key"), result);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops Firestore from delivering further snapshots to the CommentListener once the views
        // are gone.
        commentsRegistration.remove();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Back presses and outside touches no longer dismiss the dialog, so it closes only through
        // an explicit dismiss.
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Hide the navigation bar in sticky immersive mode
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // window ki height aur width set karein
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80); // 80% of screen width
                // On a 1080-pixel-wide screen the width above becomes 864 pixels, with any
                // fraction truncated by the cast.
                int height = getResources().getDisplayMetrics().heightPixels; // height is the full height of the screen
                window.setLayout(width, height);

                window.setBackgroundDrawableResource(android.R.color.transparent); // Transparent background
            }
        }
    }


    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getSerializable returns null when post_object is missing, and post.postId below would
        // then throw a NullPointerException.
        Post post = (Post) getArguments().getSerializable("post_object");

        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        view.startAnimation(slideUp);

        ImageView closeButton = view.findViewById(R.id.closeButton);

        RecyclerView recyclerView = view.findViewById(R.id.commentsRecyclerView);

        commentInput = view.findViewById(R.id.commentInput);
        ImageView sendButton = view.findViewById(R.id.sendButton);
        emptyView = view.findViewById(R.id.emptyView);

        // Initialize RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList commentList = new ArrayList<>();
        getParentFragmentManager();
        commentAdapter = new CommentAdapter(getActivity(), commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commentAdapter);



        // Load comments from Firestore

        commentsRegistration =
        FirebaseFirestore.getInstance()
                .collection("posts")
                .document(post.postId)
                .collection("comments")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .addSnapshotListener(new CommentListener(this,post));

        // Send comment button
        sendButton.setOnClickListener(new ClickAction(1,this,post));

        closeButton.setOnClickListener(new CardClickListener(0,this,view));


        ChipGroup chipGroup = view.findViewById(R.id.chipGroup);

        String[] chipTexts = getResources().getStringArray(R.array.chip_texts);

        // One chip per string in chip_texts; each chip's listener gets this dialog, the chip text
        // and the send button.
        for (String text : chipTexts) {
            Chip chip = new Chip(requireActivity(), null);
            chip.setText(text);
            chip.setClickable(true);
            chip.setCheckable(false);

            chip.setOnClickListener(new ButtonClickListener(this, text, 0, sendButton));



            chipGroup.addView(chip);
        }





    }



}
