// Stand-in for Cloud Firestore (not served here): the handle addSnapshotListener returns.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; no event reaches it after this. */
    void remove();
}
