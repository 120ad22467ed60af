package app.feed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.locale.AppLocaleDelegate;
import app.locale.AppLocalesStore;
import app.locale.LanguageTagHelper;
import app.locale.LocaleManagerHelper;
import app.i18n.LocaleListCompat;
import app.i18n.PlatformLocaleList;
import app.download.DefaultDownloadConfig;
import app.media.DownloadManagerHolder;

/**
 * Runs one job chosen by mode. Mode 3 schedules mode 4 on its own thread.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Context context;
    public BackgroundTask(Context context, int mode)
    {
        this.mode = mode;
        this.context = context;
    }
    @Override
    public void run()
    {
        switch (this.mode)
        {
            // Modes 0 and 1 both show the account-blocked toast. Toast needs a Looper thread, so
            // these modes must run on the main thread.
            case 0:
                Context context = this.context;
                Toast.makeText(context, context.getString(R.string.account_blocked), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Context context2 = this.context;
                Toast.makeText(context2, context2.getString(R.string.account_blocked), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Locale syncing applies only from API 33, where the system LocaleManager stores
                // per-app locales. On older versions only syncChecked is set.
                if (Build.VERSION.SDK_INT >= 33) {
                    Context context3 = this.context;
                    ComponentName componentName = new ComponentName(context3, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context3.getPackageManager();
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED. An enabled holder service marks the
                    // sync as already done, so the work runs once.
                    if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                        androidx.collection.b_2 iterator;
                        LocaleListCompat locales;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Object localeManager = null;
                            androidx.collection.g_2 trackers = AppLocalesStore.localeTrackers;
                            iterator = new androidx.collection.b_2(trackers);
                            // Takes the context of the first live delegate; cleared weak
                            // references and delegates without a context are skipped.
                            while (true) {
                                if (iterator.hasNext()) {
                                    WeakReference weakReference = (WeakReference) iterator.next();
                                    AppLocalesStore keeper = (AppLocalesStore) weakReference.get();
                                    if (keeper != null) {
                                        AppLocaleDelegate delegate = (AppLocaleDelegate) keeper;
                                        Context delegateContext = delegate.context;
                                        if (delegateContext != null) {
                                            // Only the first delegate that has a context is asked
                                            localeManager = delegateContext.getSystemService("locale");
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (localeManager != null) {
                                PlatformLocaleList platformLocaleList = new PlatformLocaleList(LocaleManagerHelper.getLocaleList(localeManager));
                                locales = new LocaleListCompat(platformLocaleList);
                            } else {
                                locales = LocaleListCompat.EMPTY;
                            }
                        } else {
                            locales = AppLocalesStore.currentLocales;
                            if (locales == null) {
                                locales = LocaleListCompat.EMPTY;
                            }
                        }
                        // Stored app locales are copied to the LocaleManager only when the system
                        // holds none, so a locale already set there is never overwritten.
                        if (locales.impl.localeList.isEmpty()) {
                            String appLocales = androidx.core.app.e_2.f(context3);
                            Object localeManager2 = context3.getSystemService("locale");
                            if (localeManager2 != null) {
                                LocaleManagerHelper.setLocales(localeManager2, LanguageTagHelper.forLanguageTags(appLocales));
                            }
                        }
                        // The arguments mean enabled and DONT_KILL_APP. Enabling the component
                        // records that the sync has run.
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path, including below API 33 and when the component was already
                // enabled.
                AppLocalesStore.syncChecked = true;
                break;
            case 3:
                // Runs mode 4 on a pool of at most one thread with no keep-alive, so the thread
                // ends once the task finishes.
                BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, workQueue);
                BackgroundTask task = new BackgroundTask(this.context, 4);
                threadPool.execute(task);
                break;
            default:
                // Every other mode, including 4, starts the download manager with the default
                // configuration.
                androidx.media3.exoplayer.offline.a_2 converter = new androidx.media3.exoplayer.offline.a_2();
                DefaultDownloadConfig defaultConfig = DownloadManagerHolder.defaultConfig;
                DownloadManagerHolder.start(this.context, converter, defaultConfig, false);
                break;
        }
    }
}
