/*
 * Shows a non-cancellable dialog where the user types a nickname and generates suggestions shown
 * in a horizontal list. onViewCreated binds the views, gives the adapter the same ArrayList the
 * fragment holds, and hands the fragment to ClickListener kind 0, which reads the input and the
 * four word pools and refills that list. The close icon is wired to ClickAction. The view fields
 * are assigned in onViewCreated, so the generate handler relies on the view already being created.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NicknameAdapter;
import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class NicknameDialogFragment extends DialogFragment {

    public NicknameAdapter adapter;
    public MaterialButton generateButton;
    public TextInputEditText nicknameInput;
    public RecyclerView nicknameList;
    /**
     * Shared by reference with the adapter's items; it must be changed in place, not replaced, or
     * the adapter keeps showing the old list.
     */
    public ArrayList nicknames;
    /**
     * Word pools sampled by the generate handler: prefixes go first, then the typed text, middle
     * words, end words and tail words.
     */
    public final String[] prefixes = {"", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", ""};
    public final String[] tailWords = {"", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""};
    public final String[] middleWords = {"", "",
            "", "", "",
            "", "", "", "",
            "", "", "",
            "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "",
            "", "",
            "", "", "",
            "", "",
            ""};
    public final String[] endWords = {"", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", ""};

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, requested before the content is set so no
            // title bar appears.
            getDialog().requestWindowFeature(1);
        }
        return layoutInflater.inflate(R.layout.dialog_layout_nickname, viewGroup, false);
    }

    @Override
    public final void onStart() {
        Window window;
        super.onStart();
        // Back presses and outside taps do not dismiss the dialog; closing is left to the close
        // icon's listener.
        setCancelable(false);
        // Returns early when the fragment is shown without a dialog or window.
        if (getDialog() == null || getDialog().getWindow() == null || (window = getDialog().getWindow()) == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(4098);
        // Size is 80% of screen width and height; on a 1080x2400 display that is 864x1920 pixels.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8d), (int) (getResources().getDisplayMetrics().heightPixels * 0.8d));
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        ActivityUtils.setupActivity(getActivity());
        this.nicknameInput = (TextInputEditText) view.findViewById(R.id.nicknameInput);
        this.generateButton = (MaterialButton) view.findViewById(R.id.generateButton);
        this.nicknameList = (RecyclerView) view.findViewById(R.id.nicknameList);
        // A fresh list on each view creation, so suggestions do not carry over when the view is
        // recreated.
        this.nicknames = new ArrayList<>();
        NicknameAdapter nicknameAdapter = new NicknameAdapter();
        nicknameAdapter.items = this.nicknames;
        this.adapter = nicknameAdapter;
        // Orientation 0 is HORIZONTAL, without reversed layout.
        this.nicknameList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.nicknameList.setAdapter(this.adapter);
        this.generateButton.setOnClickListener(new ClickListener(this, 0));
        ImageView imageView = (ImageView) view.findViewById(R.id.closeActivityButton);
        imageView.setOnClickListener(new ClickAction(2, this, view));
    }
}
