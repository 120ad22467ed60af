// Stand-in for Cloud Firestore (not served here): the error a failed write or transaction reports.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code { ABORTED, NOT_FOUND }

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
    }
}
