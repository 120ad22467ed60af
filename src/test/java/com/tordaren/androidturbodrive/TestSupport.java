package com.tordaren.androidturbodrive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.bunnycdn.storage.StorageServer;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

import app.ui.SettingsFragment;
import app.ui.TabsFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Shared set-up of the tests: a fresh Firestore with the seed data, no user, no purchase, the local CDN and ping host. */
public final class TestSupport {
    private static StorageServer cdn;

    private TestSupport() {
    }

    /** Call first in each test's @Before. */
    public static void reset() throws Exception {
        // Play services reads its manifest version once per sandbox. Read it here, while the app is
        // installed, before the sign-in client's handler thread can read it between two tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        FirebaseFirestore.reset();
        FirebaseFirestore.seed("stubs/firestore-seed.json");
        FirebaseAuth.getInstance().signOut();
        BillingClient.resetTestPurchases();
        if (cdn == null) {
            cdn = StorageServer.start(0, Endpoints.accessKey);
        }
        Endpoints.storageUrl = cdn.baseUrl();
        Endpoints.pullUrl = cdn.baseUrl();
        Endpoints.pingHost = "127.0.0.1";
    }

    /** Signs in through the Firebase Auth stand-in as the Google sign-in result would. */
    public static String signIn(String uid, String name) {
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + uid + "@example.com\"}";
        String token = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        idle();
        return uid;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tools tab of MainActivity, then its second page (settings), as the user swipes there. */
    public static SettingsFragment openSettings(MainActivity main) {
        main.findViewById(R.id.tabTools).performClick();
        idle();
        TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tabs.tabLayout.getTabAt(1).view.performClick();
        idle();
        Fragment container = main.getSupportFragmentManager().findFragmentByTag("f1");
        SettingsFragment settings = (SettingsFragment) container.getChildFragmentManager().findFragmentById(R.id.container);
        View list = settings.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return settings;
    }
}
