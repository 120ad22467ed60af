/*
 * Holds a payload and an integer kind, and on run casts the payload to the type that kind expects
 * and performs one small step: a battery animation, sizing a network dialog, driving or resetting
 * a ten-step reaction test, a toast, deleting an old avatar file, loading an interstitial ad, or
 * refreshing an adapter. Kinds 9 and 10 share the dialog's finished, counter and startTime fields,
 * and kind 15 reloads the ad that kind 14 stores on the activity.
 */
package app.dispatch;

import androidx.activity.ComponentActivity;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.TurboCoinActivity;

import billing.BillingConnectionListener;
import app.feed.BubbleView;
import app.feed.PostDeleter;
import constraints.ConstraintTrackers;
import app.ui.AnimationEndListener;
import app.ui.BatteryDialogFragment;
import app.ui.ClickListener;
import app.ui.ConnectingDialogFragment;
import app.ui.CreatePostDialog;
import app.ui.PostDeletionTask;
import app.ui.NetworkStatusDialog;
import app.ui.UploadCallbackHandler;

import java.util.Random;

// Runs one of several small tasks, chosen by kind, on the given payload.
public final class DispatchTask implements Runnable {
    /**
     * Selects the switch branch; values outside 6 to 16 make run do nothing.
     */
    public final int kind;
    /**
     * Must be the type the chosen kind casts to, or run throws ClassCastException.
     */
    public final Object payload;

    public DispatchTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                AnimationEndListener listener = (AnimationEndListener) this.payload;
                BatteryDialogFragment dialog = listener.owner;
                // Plays the charge animation only if the status is still "charging" when this
                // runs; a null status would throw here.
                if (dialog.status.equals("charging")) {
                    BatteryDialogFragment.playChargeAnimation(dialog);
                }
                return;
            }
            case 7: {
                AnimationEndListener listener = (AnimationEndListener) this.payload;
                BatteryDialogFragment dialog = listener.owner;
                // Same check as case 6, for the discharging state and its animation.
                if (dialog.status.equals("discharging")) {
                    BatteryDialogFragment.playDischargeAnimation(dialog);
                }
                return;
            }
            case 8: {
                NetworkStatusDialog dialog = (NetworkStatusDialog) this.payload;
                if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                    Window window = dialog.getDialog().getWindow();
                    if (window != null) {
                        // Sizes the window to 80% of the screen each way, truncated to int; e.g.
                        // 1080 by 2400 pixels gives 864 by 1920.
                        window.setLayout((int) (dialog.getResources().getDisplayMetrics().widthPixels * 0.8),
                                (int) (dialog.getResources().getDisplayMetrics().heightPixels * 0.8));
                        // Replaces the window's default background with a transparent one.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                }
                return;
            }
            case 9: {
                ConnectingDialogFragment reactionDialog = (ConnectingDialogFragment) this.payload;
                boolean finished = reactionDialog.finished;
                // Stops once the test has finished or the fragment is detached, so a late step
                // adds no bubble.
                if (!finished && reactionDialog.isAdded()) {
                    Context context = reactionDialog.getContext();
                    if (context != null) {
                        FrameLayout frameLayout = reactionDialog.container;
                        int width = frameLayout.getWidth();
                        int height = frameLayout.getHeight();
                        // Skips the step while the container still measures zero, which happens
                        // before layout.
                        if (width != 0 && height != 0) {
                            Random random = reactionDialog.random;
                            // nextInt needs a positive bound, so the container must be wider and
                            // taller than 150 pixels or this throws; with a width of 1080 the x
                            // position falls between 0 and 929, leaving at least 150 pixels to the
                            // right.
                            float bubbleX = random.nextInt(width - 150);
                            float bubbleY = random.nextInt(height - 150);
                            TextView textView = new TextView(context);
                            textView.setTextSize(20.0f);
                            textView.setTextColor(Color.WHITE);
                            textView.setGravity(Gravity.CENTER);
                            // The label starts fully transparent and is passed to the bubble along
                            // with the dialog.
                            textView.setAlpha(0.0f);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            reactionDialog.container.addView(textView, layoutParams);
                            BubbleView bubble = new BubbleView(context, bubbleX, bubbleY, textView, reactionDialog);
                            reactionDialog.container.addView(bubble);
                            // The bubble was added after the label and so drew over it; this
                            // raises the label back on top.
                            textView.bringToFront();
                            int previousCount = reactionDialog.counter;
                            reactionDialog.counter = previousCount + 1;
                            // Counts this bubble: the first nine each schedule another step and
                            // the tenth ends the test, e.g. counter 8 becomes 9 and schedules
                            // again, while 9 becomes 10 and finishes.
                            if ((float) (previousCount + 1) < 10.0f) {
                                reactionDialog.scheduleNextStep();
                            } else {
                                reactionDialog.finished = true;
                                long startTime = reactionDialog.startTime;
                                // startTime is divided by the ten steps to give the average in ms;
                                // e.g. 3500 gives 350, which is at least 200 but under 400 and so
                                // picks the middle message.
                                long avg = startTime / (long) 10;
                                String message;
                                if (avg < 200L) {
                                    message = reactionDialog.getString(2131951955);
                                } else if (avg < 400L) {
                                    message = reactionDialog.getString(2131951937);
                                } else {
                                    message = reactionDialog.getString(2131952170);
                                }
                                // Shows the results: a title ending in the average with " ms", a
                                // subtitle with the chosen message, and the action button enabled
                                // with its label.
                                reactionDialog.progressLayout.setVisibility(View.VISIBLE);
                                String resTitle = reactionDialog.getString(2131951711);
                                StringBuilder titleBuilder = new StringBuilder(resTitle);
                                String averageText = " " + avg + " ms";
                                titleBuilder.append(averageText);
                                String reactionText = titleBuilder.toString();
                                reactionDialog.titleText.setText(reactionText);
                                String labelPrefix = reactionDialog.getString(2131952239);
                                StringBuilder subtitleBuilder = new StringBuilder(labelPrefix);
                                subtitleBuilder.append(" " + message);
                                reactionDialog.subtitleText.setText(subtitleBuilder.toString());
                                reactionDialog.subtitleText.setVisibility(View.VISIBLE);
                                reactionDialog.actionButton.setVisibility(View.VISIBLE);
                                reactionDialog.titleText.setVisibility(View.VISIBLE);
                                reactionDialog.actionButton.setEnabled(true);
                                String buttonText = reactionDialog.getString(2131952256);
                                reactionDialog.actionButton.setText(buttonText);
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                ClickListener listener = (ClickListener) this.payload;
                ConnectingDialogFragment reactionDialog = (ConnectingDialogFragment) listener.owner;
                int width = reactionDialog.container.getWidth();
                int height = reactionDialog.container.getHeight();
                String tag = "ReactionTest";
                String msg = "Layout siap: Width = " + width + ", Height = " + height;
                Log.d(tag, msg);
                // Resets the shared test state before the first step is scheduled, so case 9
                // counts from zero and startTime starts at 0.
                reactionDialog.finished = false;
                reactionDialog.counter = 0;
                reactionDialog.startTime = 0;
                reactionDialog.scheduleNextStep();
                // Hides the result views that the tenth step of case 9 makes visible.
                int gone = View.GONE;
                reactionDialog.actionButton.setVisibility(gone);
                reactionDialog.subtitleText.setVisibility(gone);
                reactionDialog.titleText.setVisibility(gone);
                reactionDialog.progressLayout.setVisibility(gone);
                return;
            }
            case 11: {
                // Shows the same short toast as case 12; the two differ only in how the dialog is
                // reached.
                CreatePostDialog dialog = (CreatePostDialog) this.payload;
                Context context = dialog.getContext();
                int messageId = 2131952462;
                String msg = dialog.getString(messageId);
                int durationShort = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, msg, durationShort);
                toast.show();
                return;
            }
            case 12: {
                ConstraintTrackers constraintTrackers = (ConstraintTrackers) this.payload;
                // Here the dialog is the trackers object's handler field.
                CreatePostDialog dialog = (CreatePostDialog) constraintTrackers.handler;
                Context context = dialog.getContext();
                int messageId = 2131952462;
                String msg = dialog.getString(messageId);
                int durationShort = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, msg, durationShort);
                toast.show();
                return;
            }
            case 13: {
                UploadCallbackHandler handler = (UploadCallbackHandler) this.payload;
                String deletionTag = "PostDeletionHelper";
                String deletionMessage = "Old HD avatar deleted from BunnyCDN";
                // Logged before any check, so the message appears even when nothing is deleted.
                Log.d(deletionTag, deletionMessage);
                EditActivity activity = handler.activity;
                String oldAvatarUrl = activity.avatarUrl;
                boolean isEmpty = TextUtils.isEmpty(oldAvatarUrl);
                if (!isEmpty) {
                    String avatarUrl = activity.avatarUrl;
                    String avatarPrefix = "turbospace/postImages/avatars/thumb";
                    // Only avatar URLs containing the thumbnail path are deleted; an empty or null
                    // URL was already skipped above.
                    boolean contains = avatarUrl.contains(avatarPrefix);
                    if (contains) {
                        String avatarCdnUrl = activity.avatarUrl;
                        // The stored URL is converted to a storage URL first, and deletion reports
                        // to a PostDeletionTask of kind 0.
                        String storageUrl = PostDeleter.toStorageUrl(avatarCdnUrl);
                        PostDeletionTask callback = new PostDeletionTask(0);
                        PostDeleter.deleteStoredFile(activity, storageUrl, callback);
                    }
                }
                return;
            }
            case 14: {
                MainActivity mainA = (MainActivity) this.payload;
                // Premium users only get a log line; others get a new interstitial ad that starts
                // loading.
                boolean premium = mainA.adHelper.isPremium();
                String tAds = "Turbospace";
                if (premium) {
                    String msgP = "User is premium!";
                    Log.d(tAds, msgP);
                } else {
                    String msgNotPremium = "User is not premium!";
                    Log.d(tAds, msgNotPremium);
                    String adUnit = "YOUR_AD_UNIT_ID";
                    MaxInterstitialAd maxAd = new MaxInterstitialAd(adUnit);
                    // Stored on the activity before loading, since loadAd is called through this
                    // field and case 15 reuses it.
                    mainA.interstitialAd = maxAd;
                    // The listener is a BillingConnectionListener of kind 16 that holds the
                    // activity.
                    maxAd.setListener(new BillingConnectionListener(mainA, 16));
                    mainA.interstitialAd.loadAd();
                }
                return;
            }
            case 15: {
                BillingConnectionListener adListener = (BillingConnectionListener) this.payload;
                MainActivity mainA = (MainActivity) adListener.activity;
                // Needs interstitialAd already set, as case 14 does, or this throws
                // NullPointerException.
                mainA.interstitialAd.loadAd();
                return;
            }
            case 16: {
                TurboCoinActivity activity = (TurboCoinActivity) this.payload;
                // Redraws every row of the activity's adapter.
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
