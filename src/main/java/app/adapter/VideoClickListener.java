/*
 * Handles a tap on a video row's thumbnail. It moves the adapter's playingPosition to this row and
 * rebinds the old and new playing rows, so onBindViewHolder moves the shared player between them.
 * It also restarts a finished video and adds one to the post's videoViewCount in Firestore.
 */
package app.adapter;

import android.view.View;

import androidx.media3.common.Player;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import app.ui.LogFailureListener;

public final class VideoClickListener implements View.OnClickListener {
    public final VideoPostViewHolder holder;
    public final int position;
    public final String postId;

    public VideoClickListener(VideoPostViewHolder holder, int position, String postId) {
        this.holder = holder;
        this.position = position;
        this.postId = postId;
    }


    @Override
    public final void onClick(View v) {
        VideoPostViewHolder holder = this.holder;
        int bindingPosition = position;
        String pid = postId;
        final PostAdapter adapter = holder.adapter;
        final int previousPlayingPosition = adapter.playingPosition;
        
        // -1 means nothing was playing; otherwise the old row is rebound so it detaches the player
        // and shows its thumbnail.
        if (previousPlayingPosition != -1 && previousPlayingPosition != bindingPosition) {
            adapter.notifyItemChanged(previousPlayingPosition);
        }
        adapter.playingPosition = bindingPosition;
        adapter.notifyItemChanged(bindingPosition);

        Player player = adapter.player;
        // onBindViewHolder does not replay an ended video, so tapping a finished row seeks to 0
        // and plays here.
        if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
            player.play();
            holder.thumbnail.setVisibility(View.GONE);
            holder.playIconView.setVisibility(View.GONE);
            holder.playerView.setVisibility(View.VISIBLE);
        }
        String videoId = pid; // This is the same as postId
        DocumentReference postRef = FirebaseFirestore.getInstance()
                .collection("posts")
                .document(videoId);

        // FieldValue.increment adds 1 on the server, so concurrent updates are not lost; every tap
        // counts as a view.
        postRef.update("videoViewCount", FieldValue.increment(1))
                .addOnSuccessListener(new ViewCountListener(videoId, 0))
                .addOnFailureListener(new LogFailureListener(5));
        adapter.notifyItemChanged(bindingPosition);
    }
}
