/*
 * Routes clicks for many screens through one View.OnClickListener. The integer action picks a
 * branch. The host is cast to the dialog, adapter, activity or service that owns the clicked view.
 * The payload is cast to whatever that branch needs, such as the clicked view, a list item or an
 * id string. Most close-button branches play a scale-up animation on the clicked view, hand the
 * dismissal to a DialogDismissListener, and then ask the hosting MainActivity to show an ad if one
 * is due. Other branches toggle overlay services after checking overlay permission, open an app's
 * system settings page or a link, start a billing product query, or retag and reload a post feed.
 */
package app.ui;

import android.widget.RadioButton;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.tordaren.androidturbodrive.moduls.BannerItem;
import com.tordaren.androidturbodrive.moduls.BloatWareAppModel;
import com.tordaren.androidturbodrive.moduls.DetectedApp;
import com.tordaren.androidturbodrive.moduls.PlayStoreAppModel;
import com.tordaren.androidturbodrive.service.FloatingBorderService;
import com.tordaren.androidturbodrive.service.FloatingViewService;
import com.tordaren.androidturbodrive.service.PanelService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;

import app.state.AppState;
import app.adapter.AppClickAdapter;
import app.adapter.BloatWareAppAdapter;
import app.adapter.AppNameAdapter;
import app.adapter.BannerAdapter;
import app.adapter.CommentAdapter;
import app.adapter.DetailAdapter;
import app.adapter.DetectedAppAdapter;
import app.adapter.PlayStoreAdapter;
import app.adapter.RewardItem;
import app.adapter.UserPagerAdapter;
import app.dispatch.ResultCallback;
import app.overlays.ViewVisibilityRunnable;

/**
 * All three fields are final and set once, so each listener captures the owner and data of its
 * view at bind time. A host or payload that does not match the action only fails, with a
 * ClassCastException, when the view is clicked.
 */
public final class CardClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value without a case of its own runs the default branch,
     * which expects a UserPagerAdapter host.
     */
    public final int action;
    /**
     * Owner of the clicked view; its type depends on action, e.g. CommentDialog for 0,
     * BorderSettingsDialog for 4 and 5, MainActivity for 16.
     */
    public final Object host;
    /**
     * Per-action data: the View to animate for close buttons, the MaterialButton whose label is
     * toggled for 5, 8 and 10, a model item for the adapter branches, or a user id String for 16
     * and 20.
     */
    public final Object payload;

    public CardClickListener(int action, Object host, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Fields are read into locals once, and each branch then casts them to the types its
        // action implies.
        int i = this.action;
        Object obj = this.payload;
        Object obj2 = this.host;
        switch (i) {
            case 0:
                CommentDialog commentDialog = (CommentDialog) obj2;
                // The animation only runs on later frames, so attaching the listener right after
                // startAnimation still receives its callbacks.
                Animation animLoadAnimation = AnimationUtils.loadAnimation(commentDialog.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(animLoadAnimation);
                // The second argument selects which dismissal DialogDismissListener performs, and
                // it is not always equal to the action: action 6 passes 5, action 12 passes 11 and
                // action 14 passes 13.
                animLoadAnimation.setAnimationListener(new DialogDismissListener(commentDialog, 0));
                // getActivity() is null once the fragment is detached, so the ad check is skipped
                // instead of crashing; the cast assumes MainActivity hosts the dialog.
                MainActivity mainActivity = (MainActivity) commentDialog.getActivity();
                if (mainActivity != null) {
                    mainActivity.showAdIfDue();
                }
                break;
            case 1:
                ScanDialogFragment scanDialogFragment = (ScanDialogFragment) obj2;
                Animation scanCloseAnimation = AnimationUtils.loadAnimation(scanDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(scanCloseAnimation);
                scanCloseAnimation.setAnimationListener(new DialogDismissListener(scanDialogFragment, 1));
                MainActivity scanHost = (MainActivity) scanDialogFragment.getActivity();
                if (scanHost != null) {
                    scanHost.showAdIfDue();
                }
                break;
            case 2:
                AboutDialogFragment aboutDialogFragment = (AboutDialogFragment) obj2;
                Animation aboutCloseAnimation = AnimationUtils.loadAnimation(aboutDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(aboutCloseAnimation);
                // The about, menu and tabbed dialogs close without the ad check that the other
                // close buttons make.
                aboutCloseAnimation.setAnimationListener(new DialogDismissListener(aboutDialogFragment, 2));
                break;
            case 3:
                BatteryDialogFragment batteryDialogFragment = (BatteryDialogFragment) obj2;
                Animation batteryCloseAnimation = AnimationUtils.loadAnimation(batteryDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(batteryCloseAnimation);
                batteryCloseAnimation.setAnimationListener(new DialogDismissListener(batteryDialogFragment, 3));
                MainActivity batteryHost = (MainActivity) batteryDialogFragment.getActivity();
                if (batteryHost != null) {
                    batteryHost.showAdIfDue();
                }
                break;
            case 4:
                BorderSettingsDialog borderSettingsDialog = (BorderSettingsDialog) obj2;
                Animation borderCloseAnimation = AnimationUtils.loadAnimation(borderSettingsDialog.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(borderCloseAnimation);
                borderCloseAnimation.setAnimationListener(new DialogDismissListener(borderSettingsDialog, 4));
                MainActivity borderHost = (MainActivity) borderSettingsDialog.getActivity();
                if (borderHost != null) {
                    borderHost.showAdIfDue();
                }
                break;
            case 5:
                BorderSettingsDialog borderDialog = (BorderSettingsDialog) obj2;
                // Without overlay permission the user is only sent to request it; the service and
                // the button label are left unchanged, so a second tap is needed after granting.
                if (Settings.canDrawOverlays(borderDialog.requireContext())) {
                    // A tap on a running border service stops it; otherwise the width and radius
                    // labels are parsed into a start intent.
                    if (borderDialog.isFloatingServiceRunning(borderDialog.requireContext())) {
                        borderDialog.requireActivity().stopService(new Intent(borderDialog.requireActivity(), FloatingBorderService.class));
                        ((MaterialButton) obj).setText(borderDialog.getString(R.string.border_applied));
                    } else {
                        String string = borderDialog.widthLabel.getText().toString();
                        String string2 = borderDialog.radiusLabel.getText().toString();
                        // Width falls back to 15 when the label is not a plain integer. For
                        // example, "15.5" makes parseInt throw NumberFormatException, so 15 is
                        // kept.
                        int borderWidthValue = 15;
                        try {
                            borderWidthValue = Integer.parseInt(string);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Radius falls back to 100.0 on unparseable text. Integer text such as
                        // "24" still parses, giving 24.0.
                        float f = 100.0f;
                        try {
                            f = Float.parseFloat(string2);
                        } catch (NumberFormatException e2) {
                            e2.printStackTrace();
                        }
                        Intent intent = new Intent(borderDialog.requireActivity(), FloatingBorderService.class);
                        // The service receives the parsed width, radius, border mode and notch
                        // flag through these extras, so any reader of the intent must use these
                        // exact key strings.
                        intent.putExtra("border_width", borderWidthValue);
                        intent.putExtra("corner_radius", f);
                        intent.putExtra("border_mode", borderDialog.borderMode);
                        intent.putExtra("border_notch", borderDialog.notchEnabled);
                        borderDialog.requireActivity().startService(intent);
                        ((MaterialButton) obj).setText(borderDialog.getString(R.string.border_clear));
                    }
                } else {
                    AppState.requestOverlayPermission(borderDialog.requireActivity());
                }
                break;
            case 6:
                NetworkStatusDialog networkStatusDialog = (NetworkStatusDialog) obj2;
                Animation networkCloseAnimation = AnimationUtils.loadAnimation(networkStatusDialog.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(networkCloseAnimation);
                networkCloseAnimation.setAnimationListener(new DialogDismissListener(networkStatusDialog, 5));
                // This branch reads the dialog's own mainActivity field instead of getActivity(),
                // so the null check guards that field.
                MainActivity networkHost = networkStatusDialog.mainActivity;
                if (networkHost != null) {
                    networkHost.showAdIfDue();
                }
                break;
            case 7:
                MenuDialogFragment menuDialogFragment = (MenuDialogFragment) obj2;
                Animation menuCloseAnimation = AnimationUtils.loadAnimation(menuDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(menuCloseAnimation);
                menuCloseAnimation.setAnimationListener(new DialogDismissListener(menuDialogFragment, 6));
                break;
            case 8:
                FloatingServiceDialogFragment floatingServiceDialogFragment = (FloatingServiceDialogFragment) obj2;
                // The floating-widget toggle is gated twice: first adHelper.isReady() must be
                // true, or a reward_not_loaded toast is shown, and then overlay permission is
                // required.
                if (floatingServiceDialogFragment.adHelper.isReady()) {
                    if (Settings.canDrawOverlays(floatingServiceDialogFragment.requireContext())) {
                        // A running service is stopped and the label offers to start it. Otherwise
                        // the service starts with no extras and the label offers to stop it.
                        if (floatingServiceDialogFragment.isFloatingServiceRunning(floatingServiceDialogFragment.requireContext())) {
                            floatingServiceDialogFragment.requireActivity().stopService(new Intent(floatingServiceDialogFragment.requireActivity(), FloatingViewService.class));
                            ((MaterialButton) obj).setText(floatingServiceDialogFragment.getString(R.string.start_floating));
                        } else {
                            Intent floatingIntent = new Intent(floatingServiceDialogFragment.requireActivity(), FloatingViewService.class);
                            floatingServiceDialogFragment.requireActivity().startService(floatingIntent);
                            ((MaterialButton) obj).setText(floatingServiceDialogFragment.getString(R.string.stop_floating));
                        }
                    } else {
                        AppState.requestOverlayPermission(floatingServiceDialogFragment.requireActivity());
                    }
                } else {
                    Toast.makeText(floatingServiceDialogFragment.requireContext(), floatingServiceDialogFragment.getString(R.string.reward_not_loaded), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                FloatingServiceDialogFragment floatingDialog = (FloatingServiceDialogFragment) obj2;
                Animation floatingCloseAnimation = AnimationUtils.loadAnimation(floatingDialog.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(floatingCloseAnimation);
                floatingCloseAnimation.setAnimationListener(new DialogDismissListener(floatingDialog, 7));
                MainActivity floatingHost = (MainActivity) floatingDialog.getActivity();
                if (floatingHost != null) {
                    floatingHost.showAdIfDue();
                }
                break;
            case 10:
                PanelDialogFragment panelDialogFragment = (PanelDialogFragment) obj2;
                // Same two gates as action 8: loader readiness, then overlay permission.
                if (panelDialogFragment.loader.isReady()) {
                    if (Settings.canDrawOverlays(panelDialogFragment.requireContext())) {
                        // The running check here is a static method, unlike the instance checks
                        // used for actions 5 and 8.
                        if (PanelDialogFragment.isPanelServiceRunning(panelDialogFragment.requireContext())) {
                            panelDialogFragment.requireActivity().stopService(new Intent(panelDialogFragment.requireActivity(), PanelService.class));
                            ((MaterialButton) obj).setText(panelDialogFragment.getString(R.string.start_panel));
                        } else {
                            Intent intent3 = new Intent(panelDialogFragment.requireActivity(), PanelService.class);
                            panelDialogFragment.requireActivity().startService(intent3);
                            ((MaterialButton) obj).setText(panelDialogFragment.getString(R.string.stop_panel));
                        }
                    } else {
                        AppState.requestOverlayPermission(panelDialogFragment.requireActivity());
                    }
                } else {
                    Toast.makeText(panelDialogFragment.requireContext(), panelDialogFragment.getString(R.string.reward_not_loaded), Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                PanelDialogFragment panelDialogFragment2 = (PanelDialogFragment) obj2;
                Animation animLoadAnimation9 = AnimationUtils.loadAnimation(panelDialogFragment2.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(animLoadAnimation9);
                animLoadAnimation9.setAnimationListener(new DialogDismissListener(panelDialogFragment2, 9));
                MainActivity mainActivity7 = (MainActivity) panelDialogFragment2.getActivity();
                if (mainActivity7 != null) {
                    mainActivity7.showAdIfDue();
                }
                break;
            case 12:
                TabbedDialogFragment tabbedDialogFragment = (TabbedDialogFragment) obj2;
                Animation animLoadAnimation10 = AnimationUtils.loadAnimation(tabbedDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(animLoadAnimation10);
                animLoadAnimation10.setAnimationListener(new DialogDismissListener(tabbedDialogFragment, 11));
                break;
            case 13:
                StorageUsageDialogFragment storageUsageDialogFragment = (StorageUsageDialogFragment) obj2;
                Animation animLoadAnimation11 = AnimationUtils.loadAnimation(storageUsageDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(animLoadAnimation11);
                animLoadAnimation11.setAnimationListener(new DialogDismissListener(storageUsageDialogFragment, 12));
                MainActivity mainActivity8 = (MainActivity) storageUsageDialogFragment.getActivity();
                if (mainActivity8 != null) {
                    mainActivity8.showAdIfDue();
                }
                break;
            case 14:
                DeviceInfoDialogFragment deviceInfoDialogFragment = (DeviceInfoDialogFragment) obj2;
                Animation animLoadAnimation12 = AnimationUtils.loadAnimation(deviceInfoDialogFragment.getContext(), R.anim.scale_up);
                ((View) obj).startAnimation(animLoadAnimation12);
                animLoadAnimation12.setAnimationListener(new DialogDismissListener(deviceInfoDialogFragment, 13));
                MainActivity mainActivity9 = (MainActivity) deviceInfoDialogFragment.getActivity();
                if (mainActivity9 != null) {
                    mainActivity9.showAdIfDue();
                }
                break;
            case 15:
                ((CreatePostDialog) obj2).playEntryAnimation((View) obj);
                break;
            case 16:
                MainActivity mainActivity10 = (MainActivity) obj2;
                // The payload is the user id String handed to the upload dialog, together with the
                // activity's floating button.
                app.feed.UploadDialogHelper.showUploadDialog(mainActivity10, mainActivity10.floatingButton, (String) obj);
                break;
            case 17:
                BloatWareAppAdapter appListAdapter2 = (BloatWareAppAdapter) obj2;
                Intent intent4 = new Intent();
                // Opens the system app-details screen. The action string is the value of
                // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the "package" URI names the
                // target app.
                intent4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent4.setData(Uri.fromParts("package", ((BloatWareAppModel) obj).getPackagename(), null));
                appListAdapter2.activity.startActivity(intent4);
                break;
            case 18:
                PlayStoreAdapter playStoreAdapter = (PlayStoreAdapter) obj2;
                Intent intent5 = new Intent();
                intent5.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // For this list, the package name passed to the settings screen comes from
                // getDesc() of the PlayStoreAppModel.
                intent5.setData(Uri.fromParts("package", ((PlayStoreAppModel) obj).getDesc(), null));
                playStoreAdapter.activity.startActivity(intent5);
                break;
            case 19:
                BannerAdapter bannerAdapter = (BannerAdapter) obj2;
                BannerItem bannerItem = (BannerItem) obj;
                // Null or empty links are ignored. Any exception while starting the VIEW intent,
                // such as no app handling the URI, is caught and dropped.
                if (!TextUtils.isEmpty(bannerItem.link)) {
                    try {
                        bannerAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bannerItem.link)));
                    } catch (Exception unused) {
                    }
                }
                break;
            case 20:
                CommentAdapter commentAdapter = (CommentAdapter) obj2;
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                Context context = commentAdapter.context;
                // getCurrentUser() is null when nobody is signed in, and then the tap only shows a
                // toast.
                if (currentUser == null) {
                    Toast.makeText(context, context.getString(R.string.lbl_tv_not_signed_in), Toast.LENGTH_SHORT).show();
                } else {
                    String uid = currentUser.getUid();
                    String commenterId = (String) obj;
                    // The upload dialog opens only when the commenter is not the current user, the
                    // adapter's context is a MainActivity and the adapter is enabled. Tapping your
                    // own comment does nothing.
                    if (!commenterId.equals(uid) && (context instanceof MainActivity) && commentAdapter.enabled) {
                        MainActivity commenterHost = (MainActivity) context;
                        app.feed.UploadDialogHelper.showUploadDialog(commenterHost, commenterHost.floatingButton, commenterId);
                    }
                }
                break;
            case 21:
                DetectedAppAdapter detectedAppAdapter = (DetectedAppAdapter) obj2;
                Intent detectedAppDetailsIntent = new Intent();
                detectedAppDetailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                detectedAppDetailsIntent.setData(Uri.fromParts("package", ((DetectedApp) obj).packageName, null));
                detectedAppAdapter.activity.startActivity(detectedAppDetailsIntent);
                break;
            case 22:
                // The feed filter only reacts when the adapter has a listener. The chosen app's
                // package becomes the feed's gameTag, and tag filtering is switched on.
                PostsLoadCallback postsLoadCallback = ((AppNameAdapter) obj2).listener;
                if (postsLoadCallback != null) {
                    AppInfo appInfo = (AppInfo) obj;
                    appInfo.getAppName();
                    String packageName = appInfo.getPackageName();
                    PostFeedFragment postFeedFragment = postsLoadCallback.owner;
                    postFeedFragment.gameTag = packageName;
                    postFeedFragment.filterByTag = true;
                    Log.d("gamePackageSelectedTag", "gamePackageSelectedTag: " + packageName);
                    // finished and lastTimestamp are reset and the post list is emptied before
                    // loadPosts runs. The reload therefore starts from cleared feed state, not
                    // from where the previous tag stopped.
                    postFeedFragment.finished = false;
                    postFeedFragment.lastTimestamp = null;
                    postFeedFragment.adapter.setPosts(new ArrayList<>());
                    // 0 is View.VISIBLE and 8 is View.GONE, so the loading layout shows while the
                    // content layout hides.
                    postFeedFragment.loadingLayout.setVisibility(0);
                    postFeedFragment.contentLayout.setVisibility(8);
                    postFeedFragment.loadPosts();
                    // A video that is still playing is paused because the feed it belonged to has
                    // just been replaced.
                    if (postFeedFragment.player.isPlaying()) {
                        postFeedFragment.player.pause();
                    }
                }
                break;
            case 23:
                // Tags a post being created with an app. The package goes into the
                // CreatePostDialog's gameTag, and the callback's layout is shown with the app name
                // as its label. The casts assume the callback holds a RelativeLayout and a
                // TextView.
                ResultCallback resultCallback = ((AppClickAdapter) obj2).listener;
                if (resultCallback != null) {
                    AppInfo tagApp = (AppInfo) obj;
                    String tagAppName = tagApp.getAppName();
                    String tagPackage = tagApp.getPackageName();
                    ((CreatePostDialog) resultCallback.owner).gameTag = tagPackage;
                    Log.d("gamePackageSelectedTag", "gamePackageSelectedTag: " + tagPackage);
                    ((RelativeLayout) resultCallback.layout).setVisibility(0);
                    ((TextView) resultCallback.label).setText(tagAppName);
                }
                break;
            case 24:
                DetailAdapter detailAdapter = (DetailAdapter) obj2;
                RewardItem rewardItem = (RewardItem) obj;
                // The reward item's footer is used as the product id for a one-item query of type
                // "inapp".
                String str2 = rewardItem.footer;
                PurchaseHelper purchaseHelper = detailAdapter.listener;
                QueryProductDetailsParams queryProductDetailsParamsBuild = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(str2).setProductType("inapp").build())).build();
                TurboCoinActivity turboCoinActivity = purchaseHelper.activity;
                // The product details arrive asynchronously in a new PurchaseHelper built with the
                // same activity and 2.
                turboCoinActivity.billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuild, new PurchaseHelper(turboCoinActivity, 2));
                break;
            case 26:
                FloatingViewService floatingViewService = (FloatingViewService) obj2;
                View floatingPanel = (View) obj;
                // A visible panel (0 is View.VISIBLE) slides down out of view, and
                // ViewVisibilityRunnable runs 300 ms later so the animation can play first. A
                // hidden panel is made visible at once while it slides in.
                if (floatingPanel.getVisibility() == 0) {
                    floatingPanel.startAnimation(AnimationUtils.loadAnimation(floatingViewService, R.anim.slide_down_out));
                    new Handler().postDelayed(new ViewVisibilityRunnable(floatingPanel, 0), 300L);
                } else {
                    floatingPanel.startAnimation(AnimationUtils.loadAnimation(floatingViewService, R.anim.slide_down_in));
                    floatingPanel.setVisibility(0);
                }
                break;
            default:
                // The user fragment's player is released and its field is set to null, so a later
                // click will not release the same player again.
                UserPagerAdapter userPagerAdapter = (UserPagerAdapter) obj2;
                UserPostsFragment userPostsFragment = userPagerAdapter.userFragment;
                if (userPostsFragment != null && userPostsFragment.player != null) {
                    userPostsFragment.player.release();
                    userPostsFragment.player = null;
                }
                // Runs the upload dialog's reveal animation on the shared dialogView with false,
                // anchored on the FloatingActionButton payload.
                app.feed.UploadDialogHelper.animateReveal(app.feed.UploadDialogHelper.dialogView, false, (FloatingActionButton) obj);
                break;
        }
    }
}
