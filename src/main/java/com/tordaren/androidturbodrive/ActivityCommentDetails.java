/*
 * Opens one post by its "postId" extra. onCreate sets postId, the Firestore instance and three
 * views, then reads the posts document and hands success to FeedSuccessListener kind 4 and failure
 * to CommentFailureListener kind 1. All other fields keep their default null or 0 here. onDestroy
 * releases player when it is set.
 */
package com.tordaren.androidturbodrive;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import app.adapter.CommentAdapter;
import app.feed.callback.FeedSuccessListener;
import app.ui.CommentFailureListener;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Post details: the post of the "postId" extra with its live comments, a comment box and the
 * post menu. The views are wired by FeedSuccessListener kind 4 once the post is read.
 */
public class ActivityCommentDetails extends AppCompatActivity {
    public static int initMarker;
    public ExoPlayer player;
    public String postId;
    public String postOwnerId;
    public FirebaseFirestore db;
    public FirebaseFirestore firestore;
    public EditText commentInput;
    public TextView sendCommentText;
    public ImageButton voiceButton;
    public ProgressBar progressBar;
    public RelativeLayout sendLayout;
    public View sendButton;
    public View emptyView;
    public TextView commentCountText;
    public int commentCount;
    public CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        // The intent extra is the only source of the id, which keys the document read below.
        postId = getIntent().getStringExtra("postId");
        db = FirebaseFirestore.getInstance();
        // db and firestore hold the same instance, so either name can be used.
        firestore = db;
        // sendButton is bound to the btnVoice view.
        sendButton = findViewById(R.id.btnVoice);
        emptyView = findViewById(R.id.comments_empty);
        commentCountText = findViewById(R.id.comments_count);
        db.collection("posts").document(postId).get()
                .addOnSuccessListener(new FeedSuccessListener(this, 4))
                .addOnFailureListener(new CommentFailureListener(this, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed before any player was set has player null, so release is skipped.
        if (player != null) {
            player.release();
        }
    }
}
