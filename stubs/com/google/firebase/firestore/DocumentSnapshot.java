// Stand-in for Cloud Firestore (not served here): a document's fields as read; toObject fills a model class.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference ref;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    /** A new T whose setters (setName) or fields (name) take the stored values; unknown names are skipped. */
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            next:
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String name = e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                        m.invoke(object, convert(e.getValue(), m.getParameterTypes()[0]));
                        continue next;
                    }
                }
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    try {
                        // Private fields are filled too, via setAccessible; the real mapper uses
                        // only public fields and setters.
                        Field f = c.getDeclaredField(name);
                        f.setAccessible(true);
                        f.set(object, convert(e.getValue(), f.getType()));
                        continue next;
                    } catch (NoSuchFieldException ignored) {
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map " + ref.path + " to " + type.getName(), e);
        }
    }

    private static Object convert(Object v, Class<?> type) {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (v instanceof Timestamp && type == java.util.Date.class) return ((Timestamp) v).toDate();
        if (v == null && type.isPrimitive()) return type == boolean.class ? false : convert(0L, type);
        // Other values pass through as stored, with no mapping into nested model classes as the
        // real mapper does.
        return v;
    }
}
