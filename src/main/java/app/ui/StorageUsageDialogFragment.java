/*
 * Shows internal storage totals in a non-cancelable dialog sized to 80% of the screen. On view
 * creation it reads StatFs for the data directory and turns the byte counts into GB strings and a
 * used percentage for the segment bar. Two buttons go to StorageClickListener, one swaps in a
 * DeviceInfoDialogFragment, and close slides the view down before dismissing.
 */
package app.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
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

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;
import com.natasa.progressviews.CircleSegmentBar;

import java.text.DecimalFormat;

import app.feed.UploadDialogHelper;

public class StorageUsageDialogFragment extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide default dialog title
        }
        return inflater.inflate(R.layout.dialog_identify_storage, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back and outside taps don't dismiss this dialog; the close and analyze buttons both call
        // dismiss().
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();

            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // Set height to 80% of screen height
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

                // Set width to 80% of screen width
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);

                // Width and height are 80% of the display, truncated to whole pixels.
                window.setLayout(width, height);

                window.setBackgroundDrawableResource(android.R.color.transparent); // Make background transparent
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));


        new Handler(Looper.getMainLooper());
        TextView totalStorageValue = view.findViewById(R.id.total_storage_value);
        TextView freeStorageValue = view.findViewById(R.id.free_storage_value);
        TextView usedStorageValue = view.findViewById(R.id.used_storage_value);

        MaterialButton closeButton = view.findViewById(R.id.close_button);
        CircleSegmentBar segmentBar = view.findViewById(R.id.segment_bar);
        MaterialButton internalStorageButton = view.findViewById(R.id.internal_storage);
        MaterialButton whatsappButton = view.findViewById(R.id.get_whatapp_screenshot);
        MaterialButton analyzeButton = view.findViewById(R.id.analyze_some_button);

        internalStorageButton.setOnClickListener(new StorageClickListener(this, 0));
        analyzeButton.setOnClickListener(v -> {
            dismiss();
            // The replacement goes into fragment_container of the parent manager as an ordinary
            // fragment rather than through show(), and addToBackStack lets Back reverse it.
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new DeviceInfoDialogFragment())
                    .addToBackStack(null)
                    .commit();

        });
        whatsappButton.setOnClickListener(new StorageClickListener(this, 1));

        StatFs internalStatFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are cast to long before multiplying so large volumes don't overflow int;
        // e.g. 4096-byte blocks × 15,000,000 blocks = 61,440,000,000 bytes.
        long totalInternalStorage = (long) internalStatFs.getBlockSize() * (long) internalStatFs.getBlockCount();
        // Available blocks count only space usable by applications, which can be less than all
        // free blocks.
        long freeInternalStorage = (long) internalStatFs.getBlockSize() * (long) internalStatFs.getAvailableBlocks();

        // "#.##" prints at most two decimals and drops trailing zeros, e.g. 64.0 becomes "64" and
        // 57.2199 becomes "57.22".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Divides by 1,073,741,824 bytes, so 61,440,000,000 bytes gives about 57.22.
        double totalInGB = totalInternalStorage / (1024 * 1024 * 1024.0);
        double freeInGB = freeInternalStorage / (1024 * 1024 * 1024.0);
        // Used space is derived as total minus available, so it also includes any space reserved
        // from applications.
        double usedInGB = (totalInternalStorage - freeInternalStorage) / (1024 * 1024 * 1024.0);

        String totalStorageString = decimalFormat.format(totalInGB) + " GB";
        String freeStorageString = decimalFormat.format(freeInGB) + " GB";
        String usedStorageString = decimalFormat.format(usedInGB) + " GB";

        totalStorageValue.setText(totalStorageString);
        freeStorageValue.setText(freeStorageString);
        usedStorageValue.setText(usedStorageString);
        // The ratio is scaled to percent and truncated: 40.5 used of 57.22 gives 70.78, shown as
        // 70. A zero total yields NaN, which the int cast turns into 0.
        int progressWide = (int) ((usedInGB / totalInGB) * 100);

        segmentBar.setProgress(progressWide);

        closeButton.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            view.startAnimation(animation);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dismiss(); // close dialog after animation completes
            }, 475);
        });
    }

}
