// Stand-in for Cloud Firestore (not served here): a query over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { DESCENDING }

    final FirebaseFirestore db;
    final String path;
    /** True for collectionGroup: path is then a collection id matched at any depth. */
    private final boolean group;
    private List<Object[]> filters = new ArrayList<>();
    private List<Object[]> order = new ArrayList<>();
    private long limit = -1;
    private Object[] cursor;

    Query(FirebaseFirestore db, String path, boolean group) {
        this.db = db;
        this.path = path;
        this.group = group;
    }

    private Query copy() {
        Query q = new Query(db, path, group);
        q.filters = new ArrayList<>(filters);
        q.order = new ArrayList<>(order);
        q.limit = limit;
        q.cursor = cursor;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, FirebaseFirestore.norm(value)});
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.order.add(new Object[]{field, direction == Direction.DESCENDING});
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Starts after a DocumentSnapshot, or after the given values of the orderBy fields. */
    public Query startAfter(Object... values) {
        Query q = copy();
        q.cursor = values;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.done(run(), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Object[] entry = {this, listener};
        db.listeners.add(entry);
        db.fire(entry);
        return () -> db.listeners.remove(entry);
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> out = new ArrayList<>();
        next:
        for (Map.Entry<String, Map<String, Object>> e : db.docs.entrySet()) {
            if (!holds(e.getKey())) continue;
            Map<String, Object> data = e.getValue();
            for (Object[] f : filters) {
                if (!data.containsKey(f[0]) || !same(data.get(f[0]), f[1])) continue next;
            }
            for (Object[] o : order) {
                if (!data.containsKey(o[0])) continue next;
            }
            out.add(new DocumentSnapshot(new DocumentReference(db, e.getKey()), data));
        }
        out.sort((a, b) -> compare(a, b, null));
        if (cursor != null) {
            Object[] values = cursor.length == 1 && cursor[0] instanceof DocumentSnapshot ? null : cursor;
            out.removeIf(d -> compare(d, values == null ? (DocumentSnapshot) cursor[0] : null, values) <= 0);
        }
        return new QuerySnapshot(limit >= 0 && out.size() > limit ? out.subList(0, (int) limit) : out);
    }

    boolean holds(String documentPath) {
        String parent = documentPath.substring(0, documentPath.lastIndexOf('/'));
        return group ? parent.substring(parent.lastIndexOf('/') + 1).equals(path) : parent.equals(path);
    }

    /** Order of a against b, or against cursor values (then equal values count as not after). */
    private int compare(DocumentSnapshot a, DocumentSnapshot b, Object[] values) {
        for (int i = 0; i < order.size() && (values == null || i < values.length); i++) {
            String field = (String) order.get(i)[0];
            int c = compareValues(a.get(field), values == null ? b.get(field) : FirebaseFirestore.norm(values[i]));
            if (c != 0) return (Boolean) order.get(i)[1] ? -c : c;
        }
        // Ties fall back to the ascending document id; real Firestore breaks ties by full document
        // path, in the direction of the last orderBy, which can differ across a collection group.
        return values == null ? a.getId().compareTo(b.getId()) : 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Timestamp ? 3 : v instanceof String ? 4 : 5;
    }

    static int compareValues(Object x, Object y) {
        int r = rank(x) - rank(y);
        if (r != 0) return r;
        // Numbers compare as doubles here, so longs above 2^53 may tie and NaN sorts last, whereas
        // real Firestore orders NaN before all numbers.
        if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        // Strings compare by UTF-16 units here; real Firestore orders them by UTF-8 bytes, which
        // differs for some characters beyond the Basic Multilingual Plane.
        return x instanceof Comparable ? ((Comparable<Object>) x).compareTo(y) : 0;
    }

    private static boolean same(Object x, Object y) {
        return rank(x) < 5 ? compareValues(x, y) == 0 : x.equals(y);
    }
}
