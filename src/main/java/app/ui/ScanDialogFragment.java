/*
 * Shows a dialog that lists detected apps and drives a scan through four buttons. onViewCreated
 * finds the views and gives each button an AppsClickListener with its own code, and gives the
 * close icon a CardClickListener. onStart sizes the window to 80% of the screen and turns off
 * cancelling. prepareScan empties the list, shows the progress bar, disables scan and cancel, and
 * 300 ms later posts a DelayedViewTask carrying the caller's task. The view fields are assigned
 * only in onViewCreated, so prepareScan must not run before it.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

import app.adapter.BloatWareAppAdapter;
import app.adapter.DetectedAppAdapter;
import app.adapter.PlayStoreAdapter;
import app.util.DelayedViewTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanDialogFragment extends DialogFragment {

    public PackageManager packageManager;
    public RecyclerView resultList;
    public TextView statusText;
    public ProgressBar progressBar;
    public Button scanButton;
    public Button cancelButton;
    public Button clearButton;
    public Button saveButton;
    /**
     * Refreshed by AdapterRefresher when its type is anything but 0.
     */
    public PlayStoreAdapter resultAdapter;
    public ArrayList entries;
    public ArrayList entryList;
    /**
     * Refreshed by AdapterRefresher with type 0.
     */
    public BloatWareAppAdapter hostAdapter;
    public DetectedAppAdapter adapter;
    /**
     * A single worker thread, so submitted jobs run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so work posted here may touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void prepareScan(Runnable task) {
        // A new empty adapter replaces the old one on each call, which drops the previous scan's
        // rows instead of clearing them in place.
        adapter = new DetectedAppAdapter(getActivity(), new ArrayList<>());
        resultList.setAdapter(adapter);

        adapter.apps = new ArrayList<>();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        scanButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // postDelayed on the list view runs DelayedViewTask kind 3 on the UI thread about 300 ms
        // later, after the emptied list and the progress bar have had a chance to draw.
        resultList.postDelayed(new DelayedViewTask(3,this,task), 300);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. The title feature has to
        // be requested before content is added, which is why this happens in onCreateView.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_result_dialog, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Also blocks dismissal with the back key, not just with outside touches.
        setCancelable(false); // disable outside touch

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Hide system UI and lock in
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // Set dialog size
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8); // 80%
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8); // 80%
                // Example: on a 1080×2400 screen the window becomes 864×1920; the casts truncate,
                // so a width of 1081 also gives 864.
                window.setLayout(width, height);
                // A transparent window background leaves only the inflated layout's own background
                // drawn.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        packageManager = requireContext().getPackageManager();
        // Init RecyclerView
        resultList = view.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty adapter is attached right away so the list has one before any scan; prepareScan
        // later replaces it.
        adapter = new DetectedAppAdapter(getActivity(), new ArrayList<>());
        resultList.setAdapter(adapter);

        // Init UI elements
        progressBar = view.findViewById(R.id.progress_bar);
        scanButton = view.findViewById(R.id.scan_btn);
        cancelButton = view.findViewById(R.id.cancel_scan_btn);
        clearButton = view.findViewById(R.id.clear_btn);
        saveButton = view.findViewById(R.id.save_btn);

        // Set listeners
        scanButton.setOnClickListener(new AppsClickListener(this,0));

        cancelButton.setOnClickListener(new AppsClickListener(this,1));

        clearButton.setOnClickListener(new AppsClickListener(this,2));

        saveButton.setOnClickListener(new AppsClickListener(this,3));

        // Optional status text
        statusText = view.findViewById(R.id.status_text);
        statusText.setVisibility(View.GONE); // Hide initially


        ImageView closeButton = view.findViewById(R.id.close_dialog);
        // The close listener gets the root view as well as the fragment, with kind 1.
        closeButton.setOnClickListener(new CardClickListener(1,this,view));
    }


}
