// Stand-in for Cloud Firestore (not served here): set() that merges into the stored fields.
package com.google.firebase.firestore;

public final class SetOptions {
    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
