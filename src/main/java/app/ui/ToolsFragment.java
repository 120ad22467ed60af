/*
 * Shows the tools screen and opens a dialog for each tool row tapped. onViewCreated tags each row
 * view with a string and registers the fragment as its click listener. onClick then maps that tag
 * to the dialog to show through the activity's fragment manager. Rows are matched by tag, not by
 * view id, so a tag bound in onViewCreated needs a matching case in onClick.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordaren.androidturbodrive.R;

import app.util.ActivityUtils;

public class ToolsFragment extends Fragment implements View.OnClickListener {

    /**
     * Missing views are skipped silently, so a layout that lacks one of the rows still loads.
     */
    public final void bindClickListener(@NonNull View root, int viewId, @NonNull String tag) {
        View v = root.findViewById(viewId);
        if (v != null) {
            v.setTag(tag);
            v.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();
        // Views clicked without a string tag are ignored, and an unknown tag matches no case and
        // also does nothing.
        if (tag == null) return;

        switch (tag) {
            // Each dialog is shown under its own fragment tag, which the fragment manager uses to
            // identify the shown instance.
            case "APP_INFO" ->
                    new AboutDialogFragment().show(requireActivity().getSupportFragmentManager(), "appInfoDialog");
            case "CONNECTIVITY" -> new NetworkStatusDialog().show(requireActivity().getSupportFragmentManager(), "ConnectivityDialog");
            case "STORAGE" -> new StorageUsageDialogFragment().show(requireActivity().getSupportFragmentManager(), "StorageDialog");
            case "SYSTEM" -> new DeviceInfoDialogFragment().show(requireActivity().getSupportFragmentManager(), "SystemDialog");
            case "BORDER" -> new BorderSettingsDialog().show(requireActivity().getSupportFragmentManager(), "BorderDialog");
            case "NICKGEN" -> new NicknameDialogFragment().show(requireActivity().getSupportFragmentManager(), "NickDialog");
            case "REACTION" -> new ConnectingDialogFragment().show(requireActivity().getSupportFragmentManager(), "ReactionDialog");
            case "FLOATING" -> new FloatingServiceDialogFragment().show(requireActivity().getSupportFragmentManager(), "HudDialog");
            case "PANEL" -> new PanelDialogFragment().show(requireActivity().getSupportFragmentManager(), "PanelDialog");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity setup runs before the rows are bound, each time the view is created.
        ActivityUtils.setupActivity(requireActivity());

        bindClickListener(view, R.id.layoutConnectivity, "CONNECTIVITY");
        bindClickListener(view, R.id.layoutStorageUsage, "STORAGE");
        bindClickListener(view, R.id.layoutSystem, "SYSTEM");
        bindClickListener(view, R.id.layoutBorder, "BORDER");
        bindClickListener(view, R.id.layoutNickGen, "NICKGEN");
        bindClickListener(view, R.id.layoutReaction, "REACTION");
        bindClickListener(view, R.id.layoutFloating, "FLOATING");
        bindClickListener(view, R.id.layoutPanel, "PANEL");
        bindClickListener(view, R.id.layoutAppInfo, "APP_INFO");
    }
}
