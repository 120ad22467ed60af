/*
 * Builds and shows the full-screen user dialog and runs the circular reveal and hide animations on
 * its panel. The dialog, its root view and the floating action button are kept in static fields so
 * other code, such as EditActivityClickListener, can hide the panel later. Each call to
 * showUploadDialog replaces these fields. Inside the dialog, a vertical ViewPager2 of the user's
 * pages is tied to the tab bar, and the page listener is told whether the shown user is the
 * signed-in one.
 */
package app.feed;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.UserPagerAdapter;
import app.core.AnimatorCallbacks;
import com.google.android.material.tabs.TabLayoutMediator;
import app.ui.CardClickListener;
import app.ui.DialogShowListener;
import app.ui.TaskCompleteHandler;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public abstract class UploadDialogHelper {
    public static Dialog dialog;
    public static View dialogView;
    public static FloatingActionButton fab;

    public static void animateReveal(View view, boolean reveal, FloatingActionButton floatingActionButton) {
        View revealView = view.findViewById(R.id.revealLayout);
        // The radius spans the panel's diagonal so the circle reaches every corner; a 1080 by 1920
        // panel gives about 2202. A panel that isn't laid out yet has size 0, which gives radius
        // 0.
        int hypot = (int) Math.hypot(revealView.getWidth(), revealView.getHeight());
        // The circle's centre is the FAB's horizontal middle, 56 px below its bottom edge.
        int centerX = (int) (floatingActionButton.getX() + (floatingActionButton.getWidth() / 2));
        int centerY = (int) floatingActionButton.getY() + floatingActionButton.getHeight() + 56;
        if (reveal) {
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, 0.0f, hypot);
            // The panel is made visible before the animation starts, so the growing circle is
            // drawn.
            revealView.setVisibility(0);
            createCircularReveal.setDuration(500);
            createCircularReveal.start();
            return;
        }
        Animator hideAnimator = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, hypot, 0.0f);
        // Hiding shrinks the circle over 300 ms, faster than the 500 ms reveal. The listener
        // receives the panel and the FAB.
        hideAnimator.addListener(new AnimatorCallbacks(revealView, 3, floatingActionButton));
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    public static void showUploadDialog(Context context, FloatingActionButton floatingActionButton, String userUid) {
        floatingActionButton.setVisibility(0);
        // The static fields are set first, so they hold this dialog's view and FAB for as long as
        // it is open.
        fab = floatingActionButton;
        dialogView = View.inflate(context, R.layout.dialog_max_size, null);
        Dialog newDialog = new Dialog(context, R.style.FullScreenDialogStyle);
        dialog = newDialog;
        // This window flag is set before show() and cleared right after the system UI visibility
        // call below.
        newDialog.getWindow().setFlags(8, 8);
        dialog.getWindow().setSoftInputMode(20);
        dialog.setContentView(dialogView);
        dialog.setOnShowListener(new DialogShowListener(floatingActionButton, 1));
        TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tabLayout);
        ViewPager2 viewPager2 = (ViewPager2) dialog.findViewById(R.id.viewPager2);
        ImageView backgroundView = (ImageView) dialog.findViewById(R.id.backgroundImage);
        // The context must be a FragmentActivity, because the pager adapter is built from one; any
        // other context throws here.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        UserPagerAdapter adapter = new UserPagerAdapter(fragmentActivity, userUid);
        viewPager2.setAdapter(adapter);
        // Orientation 1 is vertical, so pages scroll up and down while the mediator keeps the tabs
        // in sync.
        viewPager2.setOrientation(1);
        ImageView editButton = (ImageView) dialog.findViewById(R.id.fabAdd);
        new TabLayoutMediator(tabLayout, viewPager2, new AcknowledgeAndTabListener(16)).attach();
        // userUid must not be null, since equals is called on it. The boolean tells the listener
        // whether these pages belong to the signed-in user.
        viewPager2.registerOnPageChangeCallback(new PageIndicatorListener(editButton, userUid.equals(FirebaseAuth.getInstance().getUid())));
        // A background is set from the stored key first. The user's Firestore document is then
        // fetched and handed to TaskCompleteHandler with the same ImageView.
        BackgroundManager.loadBackground(context, "fragment_5", backgroundView);
        FirebaseFirestore.getInstance().collection("users").document(userUid).get().addOnCompleteListener(new TaskCompleteHandler(backgroundView, 2));
        editButton.setOnClickListener(new EditActivityClickListener(adapter, floatingActionButton, context));
        ((ImageView) dialog.findViewById(R.id.closeIcon)).setOnClickListener(new CardClickListener(27, adapter, floatingActionButton));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps can't close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        dialog.getWindow().clearFlags(8);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setNavigationBarColor(-16777216);
        }
    }
}
