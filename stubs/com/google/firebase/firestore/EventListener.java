// Stand-in for Cloud Firestore (not served here): receives a query's results now and after each change.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
