package app.coordinator;

import accessibility.ViewCommand;
import accessibility.ViewCommandArgs;

import activityresult.ActivityOutcome;
import activityresult.ResultListener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import boundary.ActivityUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.RewardActivity;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.moduls.Sector;
import com.google.android.gms.common.api.internal.v_2;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.firestore.FieldValue;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import compat.ColorUtils;

import credentials.ReactionClickListener;

import dispatch.HeaderListBuilder;
import app.dispatch.ResultCallback;

import encoding.TextEncoding;

import feed.BillingManager;
import app.feed.FeedListener;

import fido.FidoClient;
import fido.FidoResultCallback;

import R.InputContentInfoWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import menu.MenuCallback;
import menu.MenuModel;
import menu.SubMenuModel;

import menuwidget.MenuPresenterHelper;
import menuwidget.ReferenceSuccessListener;
import menuwidget.WidgetCallback;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import paging.PageCallback;

import rpc.RequestHeaders;

import scroll.ScrollCallback;

import textinput.HttpCallback;

import tracing.TaskTracer;

import transport.ClientStream;
import transport.StreamState;

import app.ui.CreatePostDialog;
import app.ui.LogFailureListener;
import app.ui.LogSuccessListener;
import app.ui.UserPostsFragment;

import viewcompat.ContentInfoSource;
import viewcompat.InsetsCompat;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;

import webcompat.ProviderFactory;

public class TaggedWrapper
        implements InsetsListener, ProviderFactory, v_2, ContentInfoSource, ViewCommand,
        ResultListener, FeedListener, LevelPlayRewardedAdListener,
        ScrollCallback, PageCallback, BillingClientStateListener,
        MenuCallback, ReferenceSuccessListener, WidgetCallback {
    public final int tag;
    public Object payload;

    public TaggedWrapper() {
        tag = 10;
        payload = new HashMap<String, Object>();
    }

    public TaggedWrapper(int tag) {
        this.tag = tag;
    }

    public TaggedWrapper(HeaderListBuilder builder) {
        this.tag = 7;
        ArrayList namesAndValues = builder.namesAndValues;
        this.payload = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
    }

    public TaggedWrapper(FidoClient client, ReactionClickListener options) {
        this.tag = 11;
        this.payload = options;
    }

    public TaggedWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.tag = 14;
        // The platform-backed wrapper is only available from API 25
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = new InputContentInfoWrapper(contentUri, description, linkUri);
        } else {
            this.payload = new ResultCallback(contentUri, description, 8, linkUri);
        }
    }

    public TaggedWrapper(ContentInfo info) {
        this.tag = 12;
        this.payload = Objects.requireNonNull(info);
    }

    public TaggedWrapper(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    public TaggedWrapper(EditText editText) {
        this.tag = 20;
        this.payload = new HttpCallback(editText);
    }
    @Override
    public void onFeedLoaded(List newPosts) {
        Log.d("feeder", "onPostsLoaded: posts size = " + newPosts.size());
        UserPostsFragment fragment = ((UserPostsFragment) payload);
        if (newPosts.isEmpty()) {
            fragment.isLastPage = true;
            if (fragment.adapter.getItemCount() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            Log.d("feeder", "Tidak ada post baru, sudah di halaman terakhir");
        } else {
            fragment.adapter.config = fragment.configProvider.get();
            fragment.adapter.addPosts(newPosts);
            fragment.lastKey = ((Post) newPosts.get(newPosts.size() - 1)).getId();
            fragment.emptyView.setVisibility(View.GONE);
        }
        fragment.isLoading = false;
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        Log.e("feeder", "Gagal load posts", e);

        UserPostsFragment fragment = ((UserPostsFragment) payload);
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.isLoading = false;
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onScrolled(int dx, float yOffset) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        Log.d("AD_LOG", "onAdLoaded." + adInfo);
        RewardActivity activity = (RewardActivity) payload;
        activity.watchAdButton.setText(activity.getString(2131952457));
        activity.watchAdButton.getBackground().setTint(ColorUtils.getColor(activity, 2131100559));
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        Log.d("AD_LOG", "onAdLoadFailed." + levelPlayAdError);
        RewardActivity activity = (RewardActivity) payload;
        activity.watchAdButton.setText(activity.getString(2131951911));
        activity.watchAdButton.getBackground().setTint(ColorUtils.getColor(activity, 2131099791));
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        ((RewardActivity) payload).loadRewardedAd(); // Reload iklan setelah ditutup
    }

    @Override
    public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
        Log.d("AD_LOG", "onAdRewarded." + adInfo);
        RewardActivity activity = (RewardActivity) payload;
        int totalWeight = 0;
        for (int w : activity.sectorWeights) totalWeight += w;
        double rand = Math.random() * totalWeight;

        int sectorIndex = activity.sectorWeights.length - 1;
        int cumulativeWeight = 0;
        for (int i = 0; i < activity.sectorWeights.length; i++) {
            cumulativeWeight += activity.sectorWeights[i];
            if (rand < cumulativeWeight) {
                sectorIndex = i;
                break;
            }
        }

        Sector targetSector = activity.sectors[sectorIndex];
        // Tentukan sudut acak dalam rentang sektor terpilih
        int startAngle = targetSector.startDegree % 360;
        int endAngle = targetSector.endDegree % 360;

        int randomAngle; // Sudut di mana kita HARAP panah berada
        if (startAngle > endAngle) {
            int range = (360 - startAngle) + endAngle;
            randomAngle = (startAngle + (int)(Math.random() * range)) % 360;
        } else {
            randomAngle = startAngle + (int)(Math.random() * (endAngle - startAngle));
        }

        int finalAngle = randomAngle;

        double normalizedRotation = (360 - finalAngle) % 360;
        int finalSectorIndex = findSectorIndexByRotation(normalizedRotation, activity.sectors);
        int result = (finalSectorIndex != -1) ? activity.sectors[finalSectorIndex].value : -999;

        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                finalAngle + 360 * 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setAnimationListener(activity);
        rotateAnimation.setFillAfter(true);

        activity.wheelImage.startAnimation(rotateAnimation);
        int prizeValue = result;
        activity.availableSpins = prizeValue;

        HashMap<String, Object> data = new HashMap<>();
        data.put("timestamp", FieldValue.serverTimestamp());
        data.put("type", "luckyWheel");
        data.put("reward", activity.availableSpins);
        data.put("ad_network", "applovin");

        activity.firestore
                .collection("users")
                .document(activity.currentUser.getUid())
                .collection("ad_watch_logs")
                .add(data)
                .addOnSuccessListener(new LogSuccessListener(2))
                .addOnFailureListener(new LogFailureListener(4));
        activity.watchAdButton.getBackground().setTint(ColorUtils.getColor(activity, 2131099791));
    }

    private int findSectorIndexByRotation(double rotation, Sector[] sectors) {
        // Normalisasi rotasi ke rentang [0, 360)
        rotation = rotation % 360;
        if (rotation < 0) {
            rotation += 360;
        }

        for (int i = 0; i < sectors.length; i++) {
            Sector sector = sectors[i];

            int startDegree = sector.startDegree % 360;
            int endDegree = sector.endDegree % 360;

            boolean inSector;

            if (startDegree > endDegree) {
                // Sektor melintasi batas 360/0
                inSector = (rotation >= startDegree || rotation < endDegree);
            } else {
                // Sektor normal
                inSector = (rotation >= startDegree && rotation < endDegree);
            }

            if (inSector) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        CoordinatorLayout thiz = ((CoordinatorLayout) payload);
        if (!Objects.equals(thiz.n, insets)) {
            thiz.n = insets;
            thiz.o = insets.getTopInset() > 0;
            thiz.setWillNotDraw(!thiz.o && thiz.getBackground() == null);
            InsetsImpl unhandled = insets.impl;
            if (!unhandled.isConsumed()) {
                for (int i = 0, count = thiz.getChildCount(); i < count; i++) {
                    View child = thiz.getChildAt(i);
                    if (child.getFitsSystemWindows()) {
                        final BehaviorLayoutParams lp = (BehaviorLayoutParams) child.getLayoutParams();
                        if (lp.behavior != null && unhandled.isConsumed()) {
                            // If the view is set to fit system windows and we have handled all insets, stop dispatching
                            break;
                        }
                    }
                }
            }
            thiz.requestLayout();
        }
        return insets;
    }

    @Override
    public void accept(Object o, Object o2) {
        try {
            com.google.android.gms.common.internal.f_2 client = (zzp) o;
            TaskCompletionSource taskSource = (TaskCompletionSource) o2;
            FidoResultCallback callback = new FidoResultCallback(taskSource);
            ((zzs) client.getService()).zzc(callback, (ReactionClickListener) payload);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) payload).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) payload).getFlags();
    }

    @Override
    public String toString() {
        switch (tag) {
            case 7: {
                StringBuilder builder = new StringBuilder();
                String[] namesAndValues = (String[]) payload;
                int count = namesAndValues.length / 2;
                for (int i = 0; i < count; i++) {
                    int nameIndex = i * 2;
                    String value = null;
                    builder.append(nameIndex >= 0 && nameIndex < namesAndValues.length ? namesAndValues[nameIndex] : null);
                    builder.append(": ");
                    int valueIndex = nameIndex + 1;
                    if (valueIndex >= 0 && valueIndex < namesAndValues.length) {
                        value = namesAndValues[valueIndex];
                    }
                    builder.append(value);
                    builder.append("\n");
                }
                return builder.toString();
            }
            case 12:
                return "ContentInfoCompat{" + payload + "}";
            default:
                return super.toString();
        }
    }



    @Override
    public void onActivityResult(Object o) {
        switch (tag) {
            case 16: {
                ActivityOutcome result = (ActivityOutcome) o;
                if (result.resultCode == Activity.RESULT_OK) {
                    Intent data = result.data;
                    if (data != null) {
                        Uri uri = data.getData();
                        CreatePostDialog fragment = (CreatePostDialog) payload;
                        fragment.mediaUri = uri;
                        if (uri != null) {
                            ContentResolver contentResolver = fragment.getActivity().getContentResolver();
                            fragment.mediaType = contentResolver.getType(fragment.mediaUri);
                            if (fragment.mediaType != null) {
                                if (fragment.mediaType.startsWith("image/")) {
                                    // Ini adalah gambar
                                    fragment.imagePreview.setVisibility(View.VISIBLE);
                                    fragment.videoPreview.setVisibility(View.GONE);
                                    fragment.imagePreview.setImageURI(fragment.mediaUri);
                                } else if (fragment.mediaType.startsWith("video/")) {
                                    // Ini adalah video
                                    fragment.imagePreview.setVisibility(View.GONE);
                                    fragment.videoPreview.setVisibility(View.VISIBLE);
                                    fragment.videoPreview.setVideoURI(fragment.mediaUri);
                                    fragment.videoPreview.start();
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                ActivityOutcome result = (ActivityOutcome) o;
                if (result.resultCode == Activity.RESULT_OK) {
                    Intent data = result.data;
                    if (data != null && data.getData() != null) {
                        Uri selectedUri = data.getData();
                        EditActivity activity = ((EditActivity) payload);
                        activity.selectedUri = selectedUri;
                        Glide.with(activity).load(activity.selectedUri).into(activity.previewView);
                    }
                }
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu, boolean b) {
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        MenuCallback delegate = ((MenuPresenterHelper) payload).callback;
        if (delegate != null) {
            delegate.onMenuModeChange(menu, b);
        }
    }

    @Override
    public boolean dispatchMenuItemSelected(MenuModel subMenu) {
        MenuPresenterHelper thiz = ((MenuPresenterHelper) payload);
        if (subMenu == thiz.menu) {
            return false;
        }
        MenuCallback delegate = thiz.callback;
        if (delegate != null) {
            return delegate.dispatchMenuItemSelected(subMenu);
        }
        return false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d("BillingManager", "onBillingSetupFinished: " + billingResult.getResponseCode());

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingManager", "Billing setup finished successfully");
            BillingManager billingManager = (BillingManager) payload;
            if (billingManager != null) {
                billingManager.queryPurchases();
            }
        } else {
            Log.d("BillingManager", "Billing setup failed");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingManager", "Billing service disconnected");
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) ActivityUtils.castTo(
                WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) payload).getWebkitToCompatConverter());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) ActivityUtils.castTo(
                StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) payload).getStatics());
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView w) {
        return (WebViewProviderBoundaryInterface) ActivityUtils.castTo(
                WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) payload).createWebView(w));
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) payload).getSupportedFeatures();
    }

    @Override
    public boolean perform(View child, ViewCommandArgs arguments) {
        final SwipeDismissBehavior thiz = (SwipeDismissBehavior) payload;
        if (thiz.r(child)) {
            final boolean isRtl = (child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            boolean judge = false;
            if (((thiz.d == 0) && isRtl) || ((thiz.d == 1) && !isRtl)) {
                judge = true;
            }
            final int distance = child.getWidth();
            final int offset = judge ? -distance : distance;
            child.offsetLeftAndRight(offset);
            child.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public ContentInfo getContentInfo() {
        return ((ContentInfo) payload);
    }

    public static TaggedWrapper obtainCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical) {
        return new TaggedWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode), 13);
    }


    public void sendRequest(RequestHeaders request, byte[] data) {
        TaskTracer.startTask();
        String pathWithUid = "/" + ((ClientStream) payload).method.fullMethodName;
        if (data != null) {
            ((ClientStream) payload).useGet = true;
            pathWithUid += "?" + TextEncoding.BASE64.encode(data);
        }
        // sending message must be done in sync block
        synchronized (((ClientStream) payload).state.lock) {
            StreamState.streamReady(((ClientStream) payload).state, request, pathWithUid);
        }
    }

    public InputStream takeStream() {
        InputStream ret = (InputStream) payload;
        payload = null;
        return ret;
    }

    public void putAllValues(HashMap<String, Object> metadataValues) {
        for (Map.Entry<String, Object> entry : metadataValues.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                ((HashMap<String, Object>)payload).put(name, null);
                continue;
            }

            final Class<?> clazz = value.getClass();
            if (clazz == Boolean.class || clazz == Byte.class || clazz == Integer.class || clazz == Long.class
                    || clazz == Float.class || clazz == Double.class || clazz == String.class
                    || clazz == Boolean[].class || clazz == Byte[].class || clazz == Integer[].class
                    || clazz == Long[].class || clazz == Float[].class || clazz == Double[].class
                    || clazz == String[].class) {
                ((HashMap<String, Object>)payload).put(name, value);
            } else if (clazz == boolean[].class) {
                boolean[] newValue = (boolean[]) value;
                Boolean[] newBooleanArray = new Boolean[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newBooleanArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newBooleanArray);
            } else if (clazz == byte[].class) {
                byte[] newValue = (byte[]) value;
                Byte[] newByteArray = new Byte[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newByteArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newByteArray);

            } else if (clazz == int[].class) {
                int[] newValue = (int[]) value;
                Integer[] newIntegerArray = new Integer[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newIntegerArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newIntegerArray);

            } else if (clazz == long[].class) {
                long[] newValue = (long[]) value;
                Long[] newLongArray = new Long[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newLongArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newLongArray);

            } else if (clazz == float[].class) {
                float[] newValue = (float[]) value;
                Float[] newFloatArray = new Float[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newFloatArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newFloatArray);

            } else if (clazz == double[].class) {
                double[] newValue = (double[]) value;
                Double[] newDoubleArray = new Double[newValue.length];
                for (int i = 0; i < newValue.length; i++) {
                    newDoubleArray[i] = newValue[i];
                }
                ((HashMap<String, Object>)payload).put(name, newDoubleArray);
            } else {
                throw new IllegalArgumentException("Key " + name + " has invalid type " + clazz);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
