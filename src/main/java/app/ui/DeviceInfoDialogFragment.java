/*
 * Shows a title-less dialog with memory figures and device details. onViewCreated reads total
 * memory from /proc/meminfo and available memory from ActivityManager. It fills the three memory
 * labels and hands the available percentage to MemoryProgressRunnable for the gauge. Model,
 * hardware, the GPU renderer from shared preferences and extra text fill the rest. onStart sizes
 * the window to 80% of the screen, hides the navigation bar and makes the dialog non-cancelable,
 * so back presses and outside taps do not dismiss it.
 */
package app.ui;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.natasa.progressviews.CircleSegmentBar;

import app.progress.MemoryProgressRunnable;
import app.state.AppState;
import app.util.ActivityUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfoDialogFragment extends DialogFragment {
	public TextView	totalMemText, usedMemText, availMemText,
	deviceModelText,	hardwareText, gpuText, extraInfoText;
	public CircleSegmentBar memoryGauge;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		return inflater.inflate(2131558483, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setCancelable(false);
		if (getDialog() != null && getDialog().getWindow() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				// Sticky immersive mode keeps the navigation bar hidden, letting it reappear only
				// briefly after a swipe.
				window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Both sides are 80% of the display: a 1080x2400 screen gives an 864x1920 pixel
				// window.
				window.setLayout(
					(int) (metrics.widthPixels * 0.8),
					(int) (metrics.heightPixels * 0.8)
				);
				// Replaces the default dialog background behind the inflated layout with a
				// transparent one.
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		}
	}
		
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Animation zoomIn = AnimationUtils.loadAnimation(getContext(), com.tordaren.androidturbodrive.R.anim.zoom_in);
		view.startAnimation(zoomIn);
		new Handler(Looper.getMainLooper());
		long memInit = 0, memFree;
		totalMemText = view.findViewById(2131362878);
    	availMemText = view.findViewById(2131362871);
    	usedMemText  = view.findViewById(2131362880);
    	
    	MaterialButton refreshButton = view.findViewById(2131362023);
    	MaterialButton batteryButton = view.findViewById(2131361948);
    	MaterialButton scanButton = view.findViewById(2131361906);
    	
		memoryGauge = view.findViewById(2131362671);
		deviceModelText = view.findViewById(2131362533);
		hardwareText = view.findViewById(2131362050);
		gpuText = view.findViewById(2131362223);
		extraInfoText = view.findViewById(2131362692);
		
		// total memory in kB is the third token of the first /proc/meminfo lines
		try {FileReader fr = new FileReader("/proc/meminfo");
    	BufferedReader br = new BufferedReader(fr, 8192);
    	String[] data = null;
    	String memInfo = "tag";
    	// Two lines split into tag, MemTotal:, value, kB, MemFree:, value, kB, which is why
    	// indexes 2 and 5 hold the numbers; the leading tag keeps the first label off index 0.
    	for (int i=0;i<2;i++) {memInfo = memInfo + " " + br.readLine();}
    	data = memInfo.split("\\s+");
    	for (String x : data) {Log.i(memInfo, x + "\t");}
    	memInit = Integer.valueOf(data[2]).intValue();
    	memFree = Integer.valueOf(data[5]).intValue();
    	Log.d("MEM", "FREE " + memFree / 1024 + " MB");
    	Log.d("MEM", "INIT " + memInit * 1024 + " MB"); br.close();}
        catch(IOException e) {e.printStackTrace();}
        // Converts kilobytes to bytes so the total matches availMem, which ActivityManager reports
        // in bytes.
        memInit = memInit*1024;
        
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getActivity()
		.getSystemService(getActivity().ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		long memAvailableBytes = memoryInfo.availMem;
		// Available share of the total, truncated: 2 GiB available of 8 GiB gives 25. The labels
		// and gauge are filled only when this is non-zero.
		int availableMemInPercentage = (int) (memAvailableBytes / (float) memInit * 100);
		if (availableMemInPercentage != 0) {
			totalMemText.setText(AppState.formatBytes(memInit));
			usedMemText.setText(AppState.formatBytes(memInit - memAvailableBytes));
			availMemText.setText(AppState.formatBytes(memAvailableBytes));
			getActivity().runOnUiThread(new MemoryProgressRunnable(availableMemInPercentage, 1, DeviceInfoDialogFragment.this));
		}
		
		deviceModelText.setText(Build.MODEL);
		hardwareText.setText(Build.HARDWARE);
		// Falls back to a single space when GPU_RENDERER was never stored.
		gpuText.setText((ActivityUtils.prefs.getString("GPU_RENDERER", " ")));
		extraInfoText.setText(AppState.getExtraInfo(getContext()));
		extraInfoText.setText(AppState.getExtraInfo(getContext()));
		// Refresh uses CardClickListener kind 14 with the current view; the other two buttons
		// share DeviceInfoClickListener, told apart by kinds 1 and 0.
		refreshButton.setOnClickListener(new CardClickListener(14, this, view));
		batteryButton.setOnClickListener(new DeviceInfoClickListener(this, 1));
		scanButton.setOnClickListener(new DeviceInfoClickListener(this, 0));
	}
}
