// Stand-in for Cloud Firestore (not served here): one document path of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference getParent() {
        return new CollectionReference(db, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.done(new DocumentSnapshot(this, db.docs.get(path)), null);
    }

    public Task<Void> set(Object data) {
        return db.write(path, (Map<String, ?>) data, false, false);
    }

    public Task<Void> set(Object data, SetOptions options) {
        // Every SetOptions acts as a plain merge here, so mergeFields limits are ignored.
        return db.write(path, (Map<String, ?>) data, true, false);
    }

    public Task<Void> update(Map<String, Object> data) {
        return db.write(path, data, true, true);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return db.write(path, pairs(field, value, moreFieldsAndValues), true, true);
    }

    public Task<Void> delete() {
        return db.write(path, null, false, false);
    }

    static Map<String, Object> pairs(String field, Object value, Object[] more) {
        Map<String, Object> map = new HashMap<>();
        map.put(field, value);
        // An unpaired trailing argument is dropped here; real Firestore throws
        // IllegalArgumentException for an odd count.
        for (int i = 0; i + 1 < more.length; i += 2) map.put((String) more[i], more[i + 1]);
        return map;
    }
}
