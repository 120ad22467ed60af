/*
 * Routes a click to one of several screens by an integer action code fixed at construction,
 * casting the stored target to the type that code expects. Codes 0 and 22 show a progress
 * container, disable the sign-in button and launch the sign-in intent. Code 1 toggles video
 * playback, code 20 runs a reveal animation on an article viewer, and code 21 measures a reaction
 * time on a bubble and adds it to the bubble's callback. The target's runtime type must match the
 * action, or the cast throws ClassCastException.
 */
package app.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.adapter.PostAdapter;
import app.adapter.VideoPostViewHolder;
import app.feed.ArticleViewer;
import app.feed.BubbleView;
import app.feed.SignInDialogFragment;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * action selects the branch in onClick, and target must be an instance of the class that
     * branch casts to; both are fixed for the listener's lifetime.
     */
    public final int action;
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {

            case 0:
                SignInFragment signInFragment = (SignInFragment) target;
                signInFragment.container.setVisibility(View.VISIBLE);
                // The button is disabled before launching so a second tap cannot start another
                // sign-in while one is pending; TaskCompleteHandler re-enables it only when no
                // account is found.
                signInFragment.signInButton.setEnabled(false);
                Intent signInIntent = signInFragment.signInClient.getSignInIntent();
                signInFragment.signInLauncher.launch(signInIntent);
                break;

            case 1:
                VideoPostViewHolder videoViewHolder = (VideoPostViewHolder) target;
                PostAdapter postAdapter = videoViewHolder.adapter;

                // The player is read from the holder's adapter rather than the holder, so the
                // toggle acts on whatever media that player currently holds; the thumbnail is
                // shown while paused and hidden while playing.
                if (postAdapter.player.isPlaying()) {
                    postAdapter.player.pause();
                    videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    postAdapter.player.play();
                    videoViewHolder.thumbnail.setVisibility(View.GONE);
                }
                break;

            case 20:
                ArticleViewer articleViewer = (ArticleViewer) target;
                articleViewer.animateReveal(articleViewer.contentView, false, articleViewer.fab);
                break;

            case 21:
                BubbleView reaction = (BubbleView) target;

                // Elapsed time since the bubble's createdTime, e.g. created at 1000 ms and clicked
                // at 1350 ms gives 350, shown as "350 ms".
                long time = System.currentTimeMillis() - reaction.createdTime;
                reaction.label.setText(time + " ms");

                Log.d("ReactionTest", "Dot diklik: " + time + " ms");

                // Pindahkan label ke atas bubble
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                labelParams.leftMargin = ((FrameLayout.LayoutParams) reaction.getLayoutParams()).leftMargin;
                // The label keeps the bubble's left margin and sits 60 pixels higher, so a bubble
                // at topMargin 200 puts its label at topMargin 140.
                labelParams.topMargin = ((FrameLayout.LayoutParams) reaction.getLayoutParams()).topMargin - 60; // above dot
                reaction.label.setLayoutParams(labelParams);

                // startTime is used as a running sum of reaction times, and the next line divides
                // that sum by the callback's counter, e.g. 350 plus 250 with counter 2 gives 300.
                reaction.callback.startTime+=time;

                long averageTime=reaction.callback.startTime/reaction.callback.counter;

                // Animate label
                reaction.label.animate().alpha(1f).setDuration(200)
                        .withEndAction(new ExecutorTask(reaction, 19));

                // Fade out bubble
                reaction.animate().alpha(0f).setDuration(300).setListener(new AnimationEndListener(reaction, 4));
                break;

            case 22:
                SignInDialogFragment signInDialogFragment = (SignInDialogFragment) target;

                signInDialogFragment.container.setVisibility(View.VISIBLE);
                signInDialogFragment.signInButton.setEnabled(false);
                // Same steps as code 0, but the intent comes from the dialog fragment's
                // googleSignInClient.
                Intent signInDialogFragmentIntent = signInDialogFragment.googleSignInClient.getSignInIntent();
                signInDialogFragment.signInLauncher.launch(signInDialogFragmentIntent);
                break;

        }
    }
}
