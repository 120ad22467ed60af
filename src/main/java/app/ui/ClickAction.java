/*
 * Routes clicks for several screens through one listener. The action code picks the behavior, and
 * the target and data fields hold the objects that branch casts and uses. Code 0 opens a post's
 * menu and code 1 sends a comment through Firebase Auth and Firestore. Codes 2 and 3 play an exit
 * animation on a dialog and then ask the host MainActivity for an ad. Code 4 picks an app for the
 * PanelService panel, codes 5 and 6 toggle caption expansion on post view holders, and any other
 * code launches an app from the panel. Each branch assumes target and data have the exact types it
 * casts to, so a mismatched constructor call fails with ClassCastException at click time.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import app.adapter.AppListAdapter;
import app.adapter.ImagePostViewHolder;
import app.adapter.VideoPostViewHolder;
import app.core.TaskDispatcher;
import androidx.appcompat.widget.PopupMenu;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.service.PanelService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ClickAction implements View.OnClickListener
{
    /**
     * Selects the onClick branch. Code 7, set by the panel constructor, and any other value
     * without its own case reach the default branch.
     */
    public final int action;
    /**
     * The object the branch acts on: a dialog, view holder, adapter or PanelService, depending on
     * action.
     */
    public final Object target;
    /**
     * The per-action payload: a Post, a layout View, an AppInfo, a one-element boolean flag array
     * or an app list.
     */
    public final Object data;

    public ClickAction(int action, Object target, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    /**
     * Builds the panel launcher action. The button argument is accepted but not stored, and apps
     * becomes the list the default branch falls back to when no panel tag is set.
     */
    public ClickAction(PanelService service, ArrayList apps, Button button) {
        this.action = 7;
        this.target = service;
        this.data = apps;
    }

    /**
     * Java arrow cases do not fall through, so exactly one branch runs per click.
     */
    @Override
    public final void onClick(View v) {

        switch (this.action) {
            case 0 -> {
                Context context = v.getContext();
                // As for sending a comment (case 1), a signed-out user gets a message instead.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    Toast.makeText(context, context.getString(R.string.user_not_logged_in), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup is anchored to the clicked view, and its item clicks are handled by a
                // TaskDispatcher holding this action and the post.
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.inflate(R.menu.post_menu);
                Post post = (Post) this.data;
                popupMenu.setOnMenuItemClickListener(new TaskDispatcher(2, this, post));
                MenuItem deleteAction = popupMenu.getMenu().findItem(R.id.action_delete);
                MenuItem reportAction = popupMenu.getMenu().findItem(R.id.action_report);
                String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                String postUserId = post.getUserId();
                // Owners of the post see delete but not report, and everyone else sees report but
                // not delete. Either item may be absent from the menu, hence the null checks.
                if (currentUserId.equals(postUserId)) {
                    if (reportAction != null) {
                        reportAction.setVisible(false);
                    }
                } else if (deleteAction != null) {
                    deleteAction.setVisible(false);
                }
                popupMenu.show();
            }
            case 1 -> {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                CommentDialog commentDialog = (CommentDialog) this.target;
                if (currentUser == null) {
                    Toast.makeText(commentDialog.requireContext(), commentDialog.getString(R.string.user_not_logged_in), Toast.LENGTH_SHORT).show();
                } else {
                    String uid = currentUser.getUid();

                    // Trimming makes whitespace-only input count as empty, and empty input is
                    // dropped without any message.
                    String commentText = commentDialog.commentInput.getText().toString().trim();
                    if (!commentText.isEmpty()) {
                        FirebaseFirestore db = FirebaseFirestore.getInstance();
                        Post post = (Post) this.data;
                        // document() with no id lets Firestore generate a fresh id, so each send
                        // adds a new comment under the post.
                        DocumentReference commentRef = db.collection("posts")
                                .document(post.postId)
                                .collection("comments")
                                .document();
                        Map<String, Object> commentData = new HashMap<>();
                        commentData.put("userId", uid);
                        commentData.put("commentText", commentText);
                        // Firestore fills in the server timestamp on write rather than using the
                        // device clock.
                        commentData.put("timestamp", FieldValue.serverTimestamp());
                        // The write is asynchronous. Success continues in FirestoreResultHandler
                        // with the database, post and view, and failure continues in
                        // FailureHandler.
                        commentRef.set(commentData)
                                .addOnSuccessListener(new FirestoreResultHandler(this, db, post, v))
                                .addOnFailureListener(new FailureHandler(0, this, v));
                    }
                }
            }
            case 2 -> {
                NicknameDialogFragment dialog = (NicknameDialogFragment) this.target;
                Animation animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_dialog_exit);
                View contentLayout = (View) this.data;
                // Dismissal is left to the DialogDismissListener attached next, which receives
                // this animation's events.
                contentLayout.startAnimation(animation);

                animation.setAnimationListener(new DialogDismissListener(dialog, 8));

                // getActivity returns null once the fragment is detached, and in that case the ad
                // request is skipped.
                MainActivity mainActivity = (MainActivity) dialog.getActivity();
                if (mainActivity != null) {
                    mainActivity.showAdIfDue();
                }
            }
            case 3 -> {

                // Same exit-animation and ad flow as case 2, applied to the connecting dialog.
                ConnectingDialogFragment connectingDialog = (ConnectingDialogFragment) this.target;
                Animation exitAnimation = AnimationUtils.loadAnimation(connectingDialog.getContext(), R.anim.anim_dialog_exit);
                View dialogLayout = (View) this.data;
                dialogLayout.startAnimation(exitAnimation);

                exitAnimation.setAnimationListener(new DialogDismissListener(connectingDialog, 10));

                MainActivity hostActivity = (MainActivity) connectingDialog.getActivity();
                if (hostActivity != null) {
                    hostActivity.showAdIfDue();
                }
            }
            case 4 -> {
                // The adapter's listener is cast to PanelService, so this branch only works when
                // that listener is the service.
                PanelService service = (PanelService) ((AppListAdapter) this.target).listener;
                AppInfo app = (AppInfo) this.data;
                // The tag is set before the icon lookup, so it stays selected even if the icon
                // cannot be loaded. The default branch then launches this package.
                service.panelTag = app.getPackageName();
                try {
                    PackageManager packageManager = service.getPackageManager();
                    Drawable icon = packageManager.getApplicationIcon(service.panelTag);
                    service.panelIcon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            case 5 -> {

                // A one-element array shared with the holder keeps the expanded state between
                // clicks. True means the caption shows all lines; false means it shows at most 2.
                boolean[] expanded = (boolean[]) this.data;
                if (expanded[0]) {
                    ((ImagePostViewHolder)this.target).caption.setMaxLines(2);
                    expanded[0] = false;
                } else {
                    ((ImagePostViewHolder)this.target).caption.setMaxLines(Integer.MAX_VALUE);
                    expanded[0] = true;
                }
            }
            case 6 -> {

                // Same toggle as case 5, applied to the video holder's text view.
                boolean[] isExpanded = (boolean[]) this.data;
                if (isExpanded[0]) {
                    ((VideoPostViewHolder)this.target).text.setMaxLines(2);
                    isExpanded[0] = false;
                } else {
                    ((VideoPostViewHolder)this.target).text.setMaxLines(Integer.MAX_VALUE);
                    isExpanded[0] = true;
                }
            }
            default -> {
                // An installed tag wins. Otherwise the first app in the list is launched, and an
                // empty list, or an app without a launch intent, launches nothing.
                PanelService panelService = (PanelService) this.target;
                if (panelService.panelTag != null) {
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity, so the null checks skip the launch instead of starting a null
                    // intent.
                    Intent launchIntent = panelService.getPackageManager().getLaunchIntentForPackage(panelService.panelTag);
                    if (launchIntent != null) {
                        panelService.startActivity(launchIntent);
                    }
                } else {
                    if (((ArrayList) this.data).isEmpty()) {
                        return;
                    }
                    AppInfo appInfo = (AppInfo) ((ArrayList) this.data).get(0); // Ambil index 0
                    Intent launchIntent = panelService.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                    if (launchIntent != null) {
                        panelService.startActivity(launchIntent);
                    }
                }
            }
        }
    }
}
