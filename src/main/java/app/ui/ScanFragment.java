/*
 * Runs a timed scan display. startProgress schedules five steps on uiHandler at one-second
 * intervals. Each step hands its CleanerTask to a single-thread executor through ProgressRunnable,
 * while the shared progress counter is set to 25, 50, 75, 90 and then 100. resetSteps hides the
 * stage views and zeroes progress, and showStep reveals one stage. A scan starts from the scan
 * button, or automatically once per MainActivity when auto_scan_pref is on. onDestroyView drops
 * pending steps and stops the executor, the status receiver and the loading animation.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.BannerAutoScroll;
import app.adapter.BannerAdapter;
import app.feed.BackgroundManager;
import constraints.ConstraintReceiver;
import app.state.AppState;

/**
 * Scan screen that plays a five-step staged progress, loads active banners from Firestore and
 * routes stage clicks to CleanerClickListener.
 */
public class ScanFragment extends Fragment {
    public View stage1, stage2, stage3, stage4, stage5;
    public Handler uiHandler;
    /**
     * Being single-threaded, the executor runs queued steps in the order they arrive. It is shut
     * down in onDestroyView and accepts no further steps after that.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Atomic because it is written from both the main thread and the step code. It holds the last
     * target percentage plus any showStep increments since then.
     */
    public final AtomicInteger progress = new AtomicInteger(0);
    public LottieAnimationView loadingAnimation;
    public TextView scanButton, titleText;
    public Handler bannerHandler;
    public BannerAutoScroll autoScrollTask;
    public boolean scanStarted = false;

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {
        return i.inflate(R.layout.fragment_scan, c, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending auto-scroll step from the banner handler.
        bannerHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing uiHandler drops every progress step that has not fired yet, and shutdownNow
        // interrupts a step already running on the executor.
        uiHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // ignored here.
        try {
            requireActivity().unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
        }

        if (loadingAnimation != null)
            loadingAnimation.cancelAnimation();
    }

    public final void startProgress() {
        // Delays are measured from this call, not chained. The steps fire at 1, 2, 3, 4 and 5
        // seconds, using CleanerTask codes 7, 9, 0, 8 and 1.
        scheduleProgress(25, 1000, new CleanerTask(this, 7));
        scheduleProgress(50, 2000, new CleanerTask(this, 9));
        scheduleProgress(75, 3000, new CleanerTask(this, 0));
        scheduleProgress(90, 4000, new CleanerTask(this, 8));
        scheduleProgress(100, 5000, new CleanerTask(this, 1));
    }

    /**
     * The step runs on the executor while target is set at once, so a showStep increment from the
     * step may come before target (which overrides it) or after it.
     */
    public final void scheduleProgress(int target, int delay, Runnable updateUI) {
        // The delayed callback runs on the handler's main thread and passes the step to the
        // executor with ProgressRunnable mode 0.
        uiHandler.postDelayed(() -> {
            executor.execute(new ProgressRunnable(this, updateUI, target, 0));
            progress.set(target);
        }, delay);
    }

    public final void showStep(View v, boolean en) {
        // A false flag does nothing. A true flag adds one to progress and shows the view, so for
        // example 25 becomes 26 until the next scheduled target replaces it.
        if (en) {
            progress.incrementAndGet();
            v.setVisibility(View.VISIBLE);
        }
    }

    public final void resetSteps() {
        // Progress is zeroed before the stages are hidden, so a new run counts from 0.
        progress.set(0);
        stage1.setVisibility(View.GONE);
        stage2.setVisibility(View.GONE);
        stage3.setVisibility(View.GONE);
        stage4.setVisibility(View.GONE);
        stage5.setVisibility(View.GONE);
    }

    /**
     * Created with the fragment (code 2), and the same instance is unregistered from the activity
     * in onDestroyView.
     */
    public final ConstraintReceiver statusReceiver = new ConstraintReceiver(this, 2);

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);

        titleText = v.findViewById(R.id.txt_status);

        stage1 = v.findViewById(R.id.stage1);
        stage2 = v.findViewById(R.id.stage2);
        stage3 = v.findViewById(R.id.stage3);
        stage4 = v.findViewById(R.id.stage4);
        stage5 = v.findViewById(R.id.stage5);

        // A Handler built without arguments binds to the current thread's looper, which here is
        // the main thread running onViewCreated.
        uiHandler = new Handler();
        loadingAnimation = v.findViewById(R.id.loadingAnimation);

        scanButton = v.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new CleanerClickListener(this, 0));

        ImageView bg = v.findViewById(R.id.backgroundImage);
        BackgroundManager.loadBackground(requireActivity(), "fragment_1", bg);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean autoScan = pref.getBoolean("auto_scan_pref", false);

        MainActivity act = (MainActivity) requireActivity();
        // isLoaded lives on the activity, so the automatic scan runs at most once per MainActivity
        // even if this view is recreated. The scan button stays disabled while that run starts.
        if (autoScan && !act.isLoaded) {
            act.isLoaded = true;
            scanButton.setEnabled(false);
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
            resetSteps();
            startProgress();
            AppState.scanTriggered = true;
        }

        // stage2 gets no listener. Stages 1, 3, 4 and 5 map to CleanerClickListener codes 1 to 4.
        stage1.setOnClickListener(new CleanerClickListener(this, 1));
        stage3.setOnClickListener(new CleanerClickListener(this, 2));
        stage4.setOnClickListener(new CleanerClickListener(this, 3));
        stage5.setOnClickListener(new CleanerClickListener(this, 4));

        RelativeLayout bannerContainer = v.findViewById(R.id.banner_container);
        ViewPager2 viewPager = v.findViewById(R.id.banner_view_pager);
        // The adapter, the Firestore success handler and the auto-scroll task all receive this
        // same list object.
        ArrayList banners = new ArrayList<>();

        FragmentActivity ctx = getActivity();
        BannerAdapter adapter = new BannerAdapter();
        adapter.activity = ctx;
        adapter.banners = banners;
        viewPager.setAdapter(adapter);

        // Only documents under config/smart_banner/banners with is_active set to true are fetched.
        // On success, FirestoreResultHandler (code 2) gets the list, container and adapter. On
        // failure, the pager is hidden.
        FirebaseFirestore.getInstance()
                .collection("config").document("smart_banner").collection("banners")
                .whereEqualTo("is_active", true)
                .get()
                .addOnSuccessListener(new FirestoreResultHandler(this, banners, bannerContainer, adapter, 2))
                .addOnFailureListener(e -> {
                    viewPager.setVisibility(View.GONE);
                });

        // Auto-scroll setup
        bannerHandler = new Handler();
        autoScrollTask = new BannerAutoScroll(this, banners, 15, viewPager);
    }
}
