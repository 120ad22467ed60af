/*
 * Click handler for the edit button in the user dialog. It stops video playback on the user-posts
 * page, closes the dialog's reveal panel and opens EditActivity.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.adapter.UserPagerAdapter;
import app.ui.UserPostsFragment;

import com.tordaren.androidturbodrive.EditActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class EditActivityClickListener implements View.OnClickListener {
    public final Context context;
    public final FloatingActionButton fab;
    public final UserPagerAdapter pagerAdapter;

    public EditActivityClickListener(UserPagerAdapter adapter, FloatingActionButton floatingActionButton, Context context) {
        this.pagerAdapter = adapter;
        this.fab = floatingActionButton;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        UserPostsFragment userPostsFragment = this.pagerAdapter.userFragment;
        if (userPostsFragment != null) {
            // The player is released and its reference cleared, so the fragment won't use a
            // released player later.
            ExoPlayer exoPlayer = userPostsFragment.player;
            if (exoPlayer != null) {
                exoPlayer.release();
                userPostsFragment.player = null;
            }
        }
        // Uses the view stored by UploadDialogHelper.showUploadDialog, so that method must have
        // run first. Passing false plays the shrinking hide animation.
        UploadDialogHelper.animateReveal(UploadDialogHelper.dialogView, false, this.fab);
        this.context.startActivity(new Intent(this.context, EditActivity.class));
    }
}
