package com.tordaren.androidturbodrive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.bunnycdn.storage.StorageServer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Shared set-up of the tests: a fresh Firestore with the seed data, no user, no purchase, the local CDN and ping host. */
public final class TestSupport {
    private static StorageServer cdn;

    private TestSupport() {
    }

    /** Call first in each test's @Before. */
    public static void reset() throws Exception {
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
}
