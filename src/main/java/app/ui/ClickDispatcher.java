package app.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.adapter.PostAdapter;
import app.adapter.VideoPostViewHolder;
import app.anim.AnimationEndListener;
import app.feed.ArticleViewer;
import app.feed.BubbleView;
import app.feed.SignInDialogFragment;
import app.input.PasswordToggleController;
import app.input.SearchFieldController;
import app.input.SettingsController;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity;
import com.bytedance.sdk.openadsdk.common.ihz;
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton;
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;

/**
 * One listener type for many click targets. The action picks the branch, and target must be of the
 * type that branch casts to, or the click throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {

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
                // Shows the progress container and disables the button so a second tap can't start
                // a second sign-in.
                SignInFragment signInFragment = (SignInFragment) target;
                signInFragment.container.setVisibility(View.VISIBLE);
                signInFragment.signInButton.setEnabled(false);
                Intent signInIntent = signInFragment.signInClient.getSignInIntent();
                signInFragment.signInLauncher.launch(signInIntent);
                break;

            case 1:
                VideoPostViewHolder videoViewHolder = (VideoPostViewHolder) target;
                PostAdapter postAdapter = videoViewHolder.adapter;

                // Toggles the player shared by the adapter. The thumbnail is shown while paused
                // and hidden while playing.
                if (postAdapter.player.isPlaying()) {
                    postAdapter.player.pause();
                    videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    postAdapter.player.play();
                    videoViewHolder.thumbnail.setVisibility(View.GONE);
                }
                break;

            case 2:
                // Actions 2–19 only forward the target and the clicked view to a static helper on
                // the target's type.
                ComponentButton.a((ComponentButton) target,view);
                break;

            case 3:
                ComponentFrameLayout.a((ComponentFrameLayout) target,view);
                break;

            case 4:
                ComponentGridView.a((ComponentGridView) target,view);
                break;

            case 5:
                ComponentHorizontalScrollView.a((ComponentHorizontalScrollView) target,view);
                break;

            case 6:
                ComponentImageView.a((ComponentImageView) target,view);
                break;

            case 7:
                ComponentInduceClickView.a((ComponentInduceClickView) target,view);
                break;

            case 8:
                ComponentLinearLayout.a((ComponentLinearLayout) target,view);
                break;

            case 9:
                ComponentListView.a((ComponentListView) target,view);
                break;

            case 10:
                ComponentRelativeLayout.a((ComponentRelativeLayout) target,view);
                break;

            case 11:
                ComponentScrollView.a((ComponentScrollView) target,view);
                break;

            case 12:
                ComponentTextView.a((ComponentTextView) target,view);
                break;

            case 13:
                MaxNativeAdView.b((MaxNativeAd) target,view);
                break;

            case 14:
                TTWebsiteActivity.b((TTWebsiteActivity) target,view);
                break;

            case 15:
                ihz.a((ihz) target,view);
                break;

            case 16:
                ((com.google.android.material.datepicker.m_2) target).e();
                break;

            case 17:
                MoreOfferContainerView.c((MoreOfferContainerView) target,view);
                break;

            case 18:
                SoundImageView.b((SoundImageView) target,view);
                break;

            case 19:
                ComponentWebView.a((ComponentWebView) target,view);
                break;

            case 20:
                ArticleViewer articleViewer = (ArticleViewer) target;
                articleViewer.animateReveal(articleViewer.contentView, false, articleViewer.fab);
                break;

            case 21:
                BubbleView reaction = (BubbleView) target;

                // Reaction time in ms since the bubble was created. For example, created at 10 000
                // and clicked at 10 350 shows "350 ms".
                long time = System.currentTimeMillis() - reaction.createdTime;
                reaction.label.setText(time + " ms");

                Log.d("ReactionTest", "Dot diklik: " + time + " ms");

                // Pindahkan label ke atas bubble
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Requires the bubble's layout params to be FrameLayout.LayoutParams. The label is
                // placed at the bubble's left edge and 60 px above it, a distance that varies with
                // screen density.
                labelParams.leftMargin = ((FrameLayout.LayoutParams) reaction.getLayoutParams()).leftMargin;
                labelParams.topMargin = ((FrameLayout.LayoutParams) reaction.getLayoutParams()).topMargin - 60; // above dot
                reaction.label.setLayoutParams(labelParams);

                // startTime accumulates the total of all reaction times. Dividing it by counter
                // gives the average, e.g. 900 over 3 clicks is 300. A counter of 0 throws
                // ArithmeticException.
                reaction.callback.startTime+=time;

                long st=reaction.callback.startTime/reaction.callback.counter;

                // Animate label
                reaction.label.animate().alpha(1f).setDuration(200)
                        .withEndAction(new com.google.android.material.timepicker.e_2(reaction, 19));

                // Fade out bubble
                reaction.animate().alpha(0f).setDuration(300).setListener(new AnimationEndListener(reaction, 4));
                break;

            case 22:
                // Same flow as action 0, for the dialog version of sign-in.
                SignInDialogFragment signInDialogFragment = (SignInDialogFragment) target;

                signInDialogFragment.container.setVisibility(View.VISIBLE);
                signInDialogFragment.signInButton.setEnabled(false);
                Intent signInDialogFragmentIntent = signInDialogFragment.googleSignInClient.getSignInIntent();
                signInDialogFragment.signInLauncher.launch(signInDialogFragmentIntent);
                break;

            case 23:
                SearchFieldController searchField = (SearchFieldController) target;
                EditText editText = searchField.editText;
                // With no field nothing happens. Otherwise the text is cleared and updateState
                // runs, so the controller follows the now-empty field.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchField.updateState();
                }
                break;

            case 24:
                ((SettingsController) target).handleClick();
                break;

            default:
                // Any action other than 0–24 lands here, so the target must be a
                // PasswordToggleController.
                PasswordToggleController passwordToggle = (PasswordToggleController) target;
                if (passwordToggle.editText != null) {
                    // Changing the transformation method moves the cursor, so its position is
                    // saved and restored. -1 means there is no selection, and nothing is restored.
                    int selectionEnd = passwordToggle.editText.getSelectionEnd();
                    if (passwordToggle.editText != null
                            && passwordToggle.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // Null shows plain text; any other state is switched back to masked.
                        passwordToggle.editText.setTransformationMethod(null);
                    } else {
                        passwordToggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.editText.setSelection(selectionEnd);
                    }
                    passwordToggle.updateState();
                }
                break;
        }
    }
}
