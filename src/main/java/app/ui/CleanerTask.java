/*
 * Runs the individual steps of ScanFragment's scan, chosen by the action code. Working steps
 * (storage size, ping, battery registration, scheduling) post title updates and results to the
 * fragment's uiHandler. UI steps set titleText or call showStep on a stage view. Most steps first
 * check isAdded() or the view, so a step that arrives after the fragment is gone does nothing.
 * Action 0 leads to 5, 1 to 2, 7 to 6, 8 to 4, and the default case to 3 plus a PercentUpdater;
 * case 2 ends the scan by re-enabling scanButton and clearing AppState.isScanning.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;

import app.state.AppState;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.Endpoints;
import com.stealthcopter.networktools.Ping;

import java.util.Arrays;
import java.util.List;

public final class CleanerTask implements Runnable {

    public final ScanFragment fragment;
    public final int action;

    public CleanerTask(ScanFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ScanFragment s = fragment;
                // Guarded because case 5 needs a context for its package query and string lookups.
                if (s.isAdded() && s.getContext() != null) {
                    s.uiHandler.post(new CleanerTask(s, 5));
                }
                break;
            case 1:
                s = fragment;
                s.uiHandler.post(new CleanerTask(s, 2));
                break;
            case 2:
                s = fragment;
                // The view may already be destroyed when this runs, so each view field is
                // null-checked before it is touched.
                if (s.isAdded() && s.getView() != null) {
                    if (s.titleText != null) {
                        s.titleText.setText(s.getString(R.string.cleaner_tip));
                    }
                    if (s.scanButton != null) {
                        s.scanButton.setEnabled(true);
                    }
                    AppState.isScanning=false;
                    if (s.loadingAnimation != null) {
                        s.loadingAnimation.setVisibility(View.GONE);
                        s.loadingAnimation.cancelAnimation();
                    }
                }
                break;
            case 3:
                s = fragment;
                if (s.isAdded() && s.getView() != null) {
                    if (s.titleText != null) {
                        s.titleText.setText(s.getString(R.string.scanning_storage));
                    }
                }
                break;
            case 4:
                s = fragment;
                if (s.isAdded()) {
                    if (s.titleText != null) {
                        s.titleText.setText(s.getString(R.string.scanning_last_step));
                    }
                }
                break;
            case 5:
                s = fragment;
                if (s.isAdded() && s.getContext() != null){
                    s.titleText.setText(s.getString(R.string.scanning_offline_step));
                    List<String> packList = Arrays.asList("com.facebook.katana", "com.facebook.orca",
                            "com.lenovo.anyshare.gps", "com.ss.android.ugc.trill", "com.kwai.bulldog", "sg.bigo.live", "video.like",
                            "com.p1.mobile.putong", "com.vostic.android", "world.social.group.video.share", "com.instagram.android", "com.viber.voip", "com.pure.indosat.care",
                            "com.imo.android.imoim", "com.skype.raider", "com.vkontakte.android", "com.gojek.app", "com.grabtaxi.passenger", "com.lazada.android", "com.michatapp.im", "com.shopee.id",
                            "jp.naver.line.android", "com.tinder", "com.okcupid.okcupid", "co.vine.android", "com.telkomsel.telkomselcm", "com.maxstream", "com.nbs.useetv", "com.vidio.android",
                            "jd.cdyjy.overseas.market.indonesia", "com.tokopedia.tkpd", "com.yy.hiyo", "com.huya.nimo", "com.huya.nimogameassist", "com.snapchat.android", "mobisocial.arcade",
                            "tv.twitch.android.app", "io.dlive", "com.facebook.games", "com.machipopo.media17", "com.bstar.intl", "com.tencent.qqlivei18n", "com.vuclip.viu", "com.iqiyi.i18n",
                            "com.streamlabs", "com.rsupport.mobizen.live", "com.prism.live", "com.ebay.mobile", "com.linkedin.android", "com.pinterest", "com.airbnb.android",
                            "com.contextlogic.wish", "com.amazon.mShop.android.shopping", "com.alibaba.aliexpresshd");
                    PackageManager pm = s.requireContext().getPackageManager();
                    boolean listedAppFound=false;
                    // On Android 11 and later this returns only the packages visible to the app
                    // under the platform's package visibility rules.
                    List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
                    // Stops at the first installed package from the list; the result records only
                    // whether one exists, not which.
                    for (ApplicationInfo app : installedApps) {
                        if (packList.contains(app.packageName)) {
                            listedAppFound=true;
                            break;
                        }
                    }
                    if (!s.isAdded()) return;
                    // stage5 is shown with true when at least one listed package is installed and
                    // false otherwise, and not at all once the fragment is no longer added.
                    s.showStep(s.stage5,listedAppFound);
                }
                break;
            case 6:
                s = fragment;
                if (s.isAdded()) {
                    if (s.titleText != null) {
                        s.titleText.setText(s.getString(R.string.scanning_network_step));
                    }
                }
                break;
            case 7:
                s = fragment;
                // Both activity and view must exist before anything is posted, since case 6 writes
                // to titleText.
                if (s.getActivity() == null || s.getView() == null) return;
                s.uiHandler.post(new CleanerTask(s, 6));
                // Five pings to Endpoints.pingHost, each with a 1000 ms timeout; the outcome goes
                // to a PingTimeListener built with this fragment.
                Ping.onAddress(Endpoints.pingHost).setTimeOutMillis(1000).setTimes(5).doPing(new PingTimeListener(s));
                break;
            case 8:
                s = fragment;
                if (!s.isAdded() || s.getActivity() == null || s.getView() == null) return;
                s.uiHandler.post(new CleanerTask(s, 4));

                try {
                    Context  context = s.getActivity();
                    if (context != null) {
                        // ACTION_BATTERY_CHANGED is a sticky broadcast, so statusReceiver receives
                        // the current battery state right after registration as well as later
                        // changes; the registration itself runs on uiHandler.
                        s.uiHandler.post(() -> context.registerReceiver(s.statusReceiver,  new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
                    }
                } catch (Exception e) {
                    Log.e("BatteryReceiver", "Failed to register receiver", e);
                }

                break;
            default:
                s = fragment;
                s.uiHandler.post(new CleanerTask(s, 3));
                // Read storage stats of the data partition
                android.os.StatFs stat = new android.os.StatFs(Environment.getDataDirectory().getPath());

                // Block count times block size gives bytes, done in long arithmetic; for example
                // 1,000,000 blocks of 4096 bytes gives 4,096,000,000, past the int range.
                long totalBytes = (long) stat.getBlockCountLong() * stat.getBlockSizeLong();
                long usedBytes = (long) stat.getAvailableBlocksLong() * stat.getBlockSizeLong();


                // usedBytes is built from getAvailableBlocksLong, so this is the available share
                // of the data partition, truncated. For example, 12 GB available of 64 GB gives
                // 18, and PercentUpdater case 0 then shows stage4 because 18 is at most 20.
                int percentUsed = (int) (((double) usedBytes / totalBytes) * 100);

                s.uiHandler.post(new PercentUpdater(s, percentUsed, 0)); // Update percentage on UI
                break;
        }
    }
}
