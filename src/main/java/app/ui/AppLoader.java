/*
 * Runs one of several app-scanning jobs for ScanDialogFragment, chosen by the action code given at
 * construction. The scan jobs query the PackageManager, either for boot-completed broadcast
 * receivers or for fixed lists of package names. They build model objects for the packages that
 * are installed and feed them to the fragment's adapters. Short UI jobs (actions 0 and 1) then
 * hide the progress bar and show the status text when the list stayed empty. Each list-building
 * job posts its finishing action to the main looper when done, so 3 leads to 0 and the default
 * case leads to 1, while 4 reschedules 2 on the fragment's executor. The fragment's adapters,
 * entry lists, progressBar, statusText, executor and mainHandler are the shared state that the
 * actions read and write.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.adapter.BloatWareAppAdapter;
import app.adapter.PlayStoreAdapter;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.BloatWareAppModel;
import com.tordaren.androidturbodrive.moduls.PlayStoreAppModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no state beyond the target fragment and the action code, so each instance runs exactly one
 * branch and a new instance is built for every follow-up step.
 */
public final class AppLoader implements Runnable {

    public final ScanDialogFragment fragment;
    /**
     * Selects the branch in run(): 0 and 1 finish a list, 2 and 5 scan boot receivers, 3 builds
     * the bloatware list, 4 schedules 2 on the executor, and any other value builds the
     * PlayStoreAdapter list.
     */
    public final int action;

    public AppLoader(ScanDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0:
                ScanDialogFragment s = fragment;
                // Runs on the main looper after case 3 ends, when every mapped package has been
                // checked; an empty hostAdapter list means none of them is installed, so the
                // status text is shown in its place.
                if (s.hostAdapter.items.size() == 0) {
                    s.statusText.setVisibility(View.VISIBLE);
                }
                s.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                s = fragment;
                // Same finishing step for the resultAdapter list filled by the default case.
                if (s.resultAdapter.items.size() == 0) {
                    s.statusText.setVisibility(View.VISIBLE);
                }
                s.progressBar.setVisibility(View.GONE);
                break;
            case 2:
                s = fragment;
                // A query for BOOT_COMPLETED with no flags returns one ResolveInfo per receiver
                // component, so a package with several receivers appears several times; the set
                // keeps each package name once.
                Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
                List<ResolveInfo> resolveInfos = s.packageManager.queryBroadcastReceivers(intent, 0);
                Set<String> receiverPackages = new HashSet<>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    // Entries without activityInfo are skipped instead of being dereferenced.
                    if (resolveInfo.activityInfo != null) {
                        receiverPackages.add(resolveInfo.activityInfo.packageName);
                    }
                }
                // Copying into a new ArrayList makes the cast below hold; the order comes from the
                // HashSet and is unspecified.
                List<String> receiverPackageList = new ArrayList<>(receiverPackages);
                // DetectedAppsLoader action 0 runs on the main handler and only forwards this same
                // list to the executor as action 2, where labels and icons are loaded.
                s.mainHandler.post(new DetectedAppsLoader(s, (ArrayList<String>) receiverPackageList, 0));
                break;
            case 3:
                s = fragment;
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                // A fresh list replaces earlier entries, and the adapter is given this same list
                // object, so rows added in the loop below reach the adapter without being copied.
                s.entries = new ArrayList<>();
                BloatWareAppAdapter BloatWareAppAdapter = new BloatWareAppAdapter();
                FragmentActivity activity = s.getActivity();
                ArrayList<BloatWareAppModel> arrayList = s.entries;
                BloatWareAppAdapter.activity = activity;
                BloatWareAppAdapter.items = arrayList;
                s.hostAdapter = BloatWareAppAdapter;
                // This job runs on the executor (AppsClickListener case 2), and setAdapter must
                // run on the main thread, so it is posted there while the scan continues here.
                handler.post(() -> s.resultList.setAdapter(BloatWareAppAdapter));

                // HashMap gives no iteration order, so found apps are added in an unspecified
                // order rather than in the order of the put calls below.
                Map<String, Integer> bloatwareAppsMap = new HashMap<>();

// Package name -> reason string resource ID (0 uses the default reason)
                bloatwareAppsMap.put("com.miui.msa.global", R.string.bloat_ware_app_label_miui_msa); // MIUI Analytics
                bloatwareAppsMap.put("com.netflix.partner.activation", R.string.bloat_ware_app_label_netflix_partner); // Netflix Partner App
                bloatwareAppsMap.put("com.zhiliaoapp.musically", R.string.bloat_ware_app_label_tiktok); // TikTok
                bloatwareAppsMap.put("ru.yandex.searchplugin", R.string.bloat_ware_app_label_yandex_browser);

                bloatwareAppsMap.put("com.ebay.carrier", R.string.bloat_ware_app_label_ebay); // eBay
                bloatwareAppsMap.put("ru.ozon.app.android", R.string.bloat_ware_app_label_ozon); // Ozon
                bloatwareAppsMap.put("ru.auto.ara", R.string.bloat_ware_app_label_auto_ru); // Auto.ru
                bloatwareAppsMap.put("com.yandex.zen", R.string.bloat_ware_app_label_yandex_dzen); // Yandex Zen

                bloatwareAppsMap.put(".mi.global.shop", R.string.bloat_ware_app_label_mi_global); ///Mi Global
                bloatwareAppsMap.put("com.mi.global.bbs", R.string.bloat_ware_app_label_mi_community); // Mi Community
                bloatwareAppsMap.put("com.miui.android.fashiongallery", R.string.bloat_ware_app_label_micr_fashiongallery); //Mi Created Fashiongallery
                bloatwareAppsMap.put("com.mfashiongallery.emag", R.string.bloat_ware_app_label_mi_wallpaper); //Mi Wallpaper

                bloatwareAppsMap.put("com.miui.bugreport", R.string.bloat_ware_app_label_miui_bugreport); //MIUI Bugreport
                bloatwareAppsMap.put("om.miui.weather2", R.string.bloat_ware_app_label_mi_weather); // Mi Weather

                bloatwareAppsMap.put("com.miui.hybrid", R.string.bloat_ware_app_label_miui_hybrid); /// QuickApp Framework Apps
                bloatwareAppsMap.put("com.miui.hybrid.accessory", 2131951662);

                bloatwareAppsMap.put("com.xiaomi.mipicks", R.string.bloat_ware_app_label_mi_picks); /// MIPicks
                bloatwareAppsMap.put("com.miui.analytics", R.string.bloat_ware_app_label_miui_analytics); //MIUI Analytics

                bloatwareAppsMap.put("com.facebook.services", R.string.bloat_ware_app_label_facebook_services); ///Facebook Services
                bloatwareAppsMap.put("com.facebook.system", R.string.bloat_ware_app_label_facebook_system);

                bloatwareAppsMap.put("com.facebook.appmanager", R.string.bloat_ware_app_label_facebook_appmanager); ///Facebook Appmanager
                bloatwareAppsMap.put("com.vivo.appstore", 0); //AppStore

                bloatwareAppsMap.put("com.vivo.compass", 0);//Compass
                bloatwareAppsMap.put("com.vivo.email", 0); //Vivo Email

                bloatwareAppsMap.put("com.vivo.globalsearch", 0); // Vivo Search
                bloatwareAppsMap.put("com.google.android.apps.tachyon", 0); //Google Duo

                bloatwareAppsMap.put("flipboard.boxer.app", 0); /// Flipboard
                bloatwareAppsMap.put("com.samsung.android.wellbeing", 0); //Digital Wellbeing

                bloatwareAppsMap.put("com.samsung.android.da.daagent", 0); //Device Analytics Agent
                bloatwareAppsMap.put("com.samsung.android.service.livedrawing", 0); //Live Drawing Service

                bloatwareAppsMap.put("com.cnn.mobile.android.phone", 0); //CNN
                bloatwareAppsMap.put("com.bleacherreport.android.teamstream", 0); // Team Stream

                bloatwareAppsMap.put("com.microsoft.skydrive", 0); /// Microsoft SkyDrive
                bloatwareAppsMap.put("com.oppo.market", 0);


                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, and that exception is what filters the map down to installed apps.
                // The label and icon lookups run only after it succeeds.
                for (Map.Entry<String, Integer> entry : bloatwareAppsMap.entrySet()) {
                    String packageName = entry.getKey();
                    int defaultLabelResId = entry.getValue();
                    try {
                        String appname = (String) s.getActivity().getApplicationContext().getPackageManager().getApplicationLabel(s.getActivity().getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA));

                        // Looking up the icon by package name can also throw
                        // NameNotFoundException, which the same catch handles.
                        Drawable icon = s.getActivity().getApplicationContext().getPackageManager().getApplicationIcon(packageName);

                        // Use a default reason if defaultLabelResId is 0, otherwise use the provided ID

                        int reasonResId = (defaultLabelResId == 0) ? R.string.bloat_ware_app_reason_description : defaultLabelResId;

                        BloatWareAppModel e = new BloatWareAppModel(appname, packageName, reasonResId, icon);
                        s.entries.add(e);

                        // A refresh is queued on the UI thread after each addition, so rows appear
                        // one at a time while the scan goes on.
                        s.getActivity().runOnUiThread(new AdapterRefresher(s, 0));

                    } catch (PackageManager.NameNotFoundException e) {
                        // App not installed, skip it
                    }
                }
                // Posted to the main looper once the loop ends, so case 0 checks the list size
                // only after every installed entry has been added.
                handler.post(new AppLoader(s, 0));

                break;
            case 4:
                s = fragment;
                // Only moves the boot-receiver scan of case 2 onto the fragment's executor, which
                // releases the calling thread at once.
                AppLoader receiverScan = new AppLoader(s, 2);
                s.executor.execute(receiverScan);
                break;
            case 5:
                s = fragment;
                // Same boot-receiver query as case 2, but the package list goes straight to the
                // executor as DetectedAppsLoader action 2 instead of going through the main
                // handler first.
                Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);
                List<ResolveInfo> bootReceivers = s.packageManager.queryBroadcastReceivers(bootIntent, 0);
                Set<String> bootPackages = new HashSet<>();
                for (ResolveInfo resolveInfo : bootReceivers) {
                    bootPackages.add(resolveInfo.activityInfo.packageName);
                }
                List<String> bootPackageList = new ArrayList<>(bootPackages);
                DetectedAppsLoader detectedAppsLoader = new DetectedAppsLoader(s, (ArrayList<String>) bootPackageList, 2);
                s.executor.execute(detectedAppsLoader);
                break;
            default:
                s = fragment;
                Looper playStoreLooper = Looper.getMainLooper();
                Handler playStoreHandler = new Handler(playStoreLooper);
                // Mirrors case 3 with the resultAdapter and entryList fields and a fixed list of
                // package names instead of the map; it runs on the executor, started by
                // AppsClickListener's default case with action 6.
                s.entryList = new ArrayList<>();
                PlayStoreAdapter playStoreAdapter = new PlayStoreAdapter();
                FragmentActivity playStoreActivity = s.getActivity();
                ArrayList<PlayStoreAppModel> playStoreEntries = s.entryList;
                playStoreAdapter.activity = playStoreActivity;
                playStoreAdapter.items = playStoreEntries;
                s.resultAdapter = playStoreAdapter;
                playStoreHandler.post(() -> s.resultList.setAdapter(playStoreAdapter));

                // Arrays.asList keeps this order, so installed apps are added in the order listed
                // here; CleanerTask case 5 checks the same list.
                List<String> relevantPackages = Arrays.asList(
                        "com.facebook.katana", "com.facebook.orca",
                        "com.lenovo.anyshare.gps", "com.ss.android.ugc.trill", "com.kwai.bulldog", "sg.bigo.live", "video.like",
                        "com.p1.mobile.putong", "com.vostic.android", "world.social.group.video.share", "com.instagram.android", "com.viber.voip", "com.pure.indosat.care",
                        "com.imo.android.imoim", "com.skype.raider", "com.vkontakte.android", "com.gojek.app", "com.grabtaxi.passenger", "com.lazada.android", "com.michatapp.im", "com.shopee.id",
                        "jp.naver.line.android", "com.tinder", "com.okcupid.okcupid", "co.vine.android", "com.telkomsel.telkomselcm", "com.maxstream", "com.nbs.useetv", "com.vidio.android",
                        "jd.cdyjy.overseas.market.indonesia", "com.tokopedia.tkpd", "com.yy.hiyo", "com.huya.nimo", "com.huya.nimogameassist", "com.snapchat.android", "mobisocial.arcade",
                        "tv.twitch.android.app", "io.dlive", "com.facebook.games", "com.machipopo.media17", "com.bstar.intl", "com.tencent.qqlivei18n", "com.vuclip.viu", "com.iqiyi.i18n",
                        "com.streamlabs", "com.rsupport.mobizen.live", "com.prism.live", "com.ebay.mobile", "com.linkedin.android", "com.pinterest", "com.airbnb.android",
                        "com.contextlogic.wish", "com.amazon.mShop.android.shopping", "com.alibaba.aliexpresshd"
                );

                for (String packageName : relevantPackages) {
                    try {
                        String appName = (String) s.getActivity().getApplicationContext().getPackageManager().getApplicationLabel(s.getActivity().getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                        Drawable icon = s.getActivity().getApplicationContext().getPackageManager().getApplicationIcon(packageName);

                        PlayStoreAppModel e = new PlayStoreAppModel(appName, packageName, icon);
                        s.entryList.add(e);

                        // Passes 1 where case 3 passes 0, and is queued once per added entry.
                        s.getActivity().runOnUiThread(new AdapterRefresher(s, 1));

                    } catch (PackageManager.NameNotFoundException e) {
                        // App not installed, skip it
                    }
                }
                // Case 1 then hides the progress bar and shows the status text when no listed
                // package was found.
                playStoreHandler.post(new AppLoader(s, 1));

                break;
        }
    }
}
