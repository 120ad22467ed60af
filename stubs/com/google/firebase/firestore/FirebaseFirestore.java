// Stand-in for Cloud Firestore (not served here): an in-memory document store for this process; results reach the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document path ("posts/p1/comments/c1") to its fields. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    /** Each entry: {Query, EventListener}. */
    final List<Object[]> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Empties the store and drops all listeners (tests call it between cases). */
    public static void reset() {
        INSTANCE.docs.clear();
        INSTANCE.listeners.clear();
    }

    /** Adds the documents of a JSON file {"collection/doc": {fields}, ...} to the store (stubs/firestore-seed.json). */
    public static void seed(String file) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String path = it.next();
            INSTANCE.write(path, (Map<String, ?>) fromJson(json.get(path)), false, false);
        }
    }

    private static Object fromJson(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromJson(((JSONObject) v).get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(fromJson(((JSONArray) v).get(i)));
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public Query collectionGroup(String collectionId) {
        return new Query(this, collectionId, true);
    }

    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        Transaction transaction = new Transaction(this);
        try {
            // The function runs once on the calling thread, with no retry or contention check; the
            // real client runs it in the background and retries on conflict.
            T result = function.apply(transaction);
            for (Object[] w : transaction.writes) {
                if ((Boolean) w[3] && !docs.containsKey(w[0])) {
                    throw new FirebaseFirestoreException("No document to update: " + w[0], FirebaseFirestoreException.Code.NOT_FOUND);
                }
            }
            for (Object[] w : transaction.writes) write((String) w[0], (Map<String, ?>) w[1], (Boolean) w[2], (Boolean) w[3]);
            return done(result, null);
        } catch (Exception e) {
            return done(null, e);
        }
    }

    /** A Task that completes on the main thread. */
    static <T> Task<T> done(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
        return source.getTask();
    }

    /** Writes data (null deletes the document); update (mustExist) fails on a missing document. */
    Task<Void> write(String path, Map<String, ?> data, boolean merge, boolean mustExist) {
        Map<String, Object> old = docs.get(path);
        if (mustExist && old == null) {
            return done(null, new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        if (data == null) {
            docs.remove(path);
            changed(path);
            return done(null, null);
        }
        // The merge is shallow: a nested map replaces the stored one whole, and update keys like
        // "a.b" stay literal names, unlike real Firestore, which merges nested maps and reads dots
        // in update as field paths.
        Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
        for (Map.Entry<String, ?> e : data.entrySet()) {
            doc.put(e.getKey(), e.getValue() instanceof FieldValue ? ((FieldValue) e.getValue()).apply(doc.get(e.getKey())) : norm(e.getValue()));
        }
        docs.put(path, doc);
        changed(path);
        return done(null, null);
    }

    void changed(String path) {
        for (Object[] l : new ArrayList<>(listeners)) {
            if (((Query) l[0]).holds(path)) fire(l);
        }
    }

    void fire(Object[] l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(l)) ((EventListener<QuerySnapshot>) l[1]).onEvent(((Query) l[0]).run(), null);
        });
    }

    /** Stored form of a value: whole numbers as Long, decimals as Double, dates as Timestamp, copied lists and maps. */
    static Object norm(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Object[]) v = java.util.Arrays.asList((Object[]) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) list.add(norm(o));
            return list;
        }
        if (v instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), e.getValue() instanceof FieldValue ? ((FieldValue) e.getValue()).apply(null) : norm(e.getValue()));
            return map;
        }
        return v;
    }
}
