// Stand-in for Cloud Firestore (not served here): reads now, writes kept until the function returns.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore db;
    /** Each entry: {path, data, merge, mustExist}. */
    final List<Object[]> writes = new ArrayList<>();

    Transaction(FirebaseFirestore db) {
        this.db = db;
    }

    public DocumentSnapshot get(DocumentReference ref) {
        return new DocumentSnapshot(ref, db.docs.get(ref.path));
    }

    public Transaction update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(new Object[]{ref.path, DocumentReference.pairs(field, value, moreFieldsAndValues), true, true});
        return this;
    }
}
