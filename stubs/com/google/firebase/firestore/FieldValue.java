// Stand-in for Cloud Firestore (not served here): field transforms applied to the stored value on write.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    private final int kind;
    private final Object arg;

    private FieldValue(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(1, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(2, l);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(3, FirebaseFirestore.norm(Arrays.asList(elements)));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(4, FirebaseFirestore.norm(Arrays.asList(elements)));
    }

    /** The new value of a field holding old. */
    Object apply(Object old) {
        switch (kind) {
            case 1:
                // Uses the device clock at write time, whereas real Firestore fills in the
                // server's time.
                return Timestamp.now();
            case 2:
                if (!(old instanceof Number)) return arg;
                return old instanceof Double ? (Object) ((Double) old + (Long) arg) : (Object) ((Long) old + (Long) arg);
            default:
                List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                for (Object o : (List<?>) arg) {
                    if (kind == 4) list.removeAll(Arrays.asList(o));
                    else if (!list.contains(o)) list.add(o);
                }
                return list;
        }
    }
}
