/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the children of a
 * location, ordered by one child's value, filtered by equalTo and cut by limitToFirst. Listeners
 * are called at once on the caller's thread and stay registered until they are removed.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lists the children of a location, ordered by one child's value, filtered by equalTo and cut by
 * limitToFirst; each registration rebuilds that list after every write and reports what was added,
 * changed or removed. Unlike Firebase, which delivers events later on the main thread, listeners
 * here are called at once on the thread that writes, and a child whose position changes is never
 * reported as moved, as Firebase's onChildMoved would be.
 */
public class Query {
    final FirebaseDatabase database;
    final String[] path;
    private String orderBy;
    private Object equalTo;
    private int limit = Integer.MAX_VALUE;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        String trimmed = path.replaceAll("^/+|/+$", "");
        this.path = trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    private Query copy() {
        Query query = new Query(database, String.join("/", path));
        query.orderBy = orderBy;
        query.equalTo = equalTo;
        query.limit = limit;
        return query;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.orderBy = child;
        return query;
    }

    public Query equalTo(double value) {
        Query query = copy();
        query.equalTo = value;
        return query;
    }

    public Query limitToFirst(int count) {
        Query query = copy();
        query.limit = count;
        return query;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Registration registration = new Registration(listener);
        database.registrations.add(registration);
        registration.dispatch();
        return listener;
    }

    /** Stops telling the listener of changes, also in the middle of telling it of them. */
    public void removeEventListener(ChildEventListener listener) {
        database.registrations.removeIf(registration -> registration.listener == listener);
    }

    /** The matching children, in order. */
    private List<DataSnapshot> children() {
        List<DataSnapshot> children = new ArrayList<>();
        Object node = database.get(path);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.castMap(node).entrySet()) {
                DataSnapshot child = new DataSnapshot(entry.getKey(), entry.getValue());
                if (equalTo == null || compareValues(orderValue(child), equalTo) == 0) {
                    children.add(child);
                }
            }
        }
        // Keys break ties as plain strings, unlike Firebase, which puts keys that parse as 32-bit
        // integers first, in numeric order.
        children.sort(Comparator.comparing(this::orderValue, Query::compareValues)
                .thenComparing(DataSnapshot::getKey));
        return children.subList(0, Math.min(limit, children.size()));
    }

    private Object orderValue(DataSnapshot child) {
        if (orderBy == null) {
            return null;
        }
        return child.value instanceof Map ? FirebaseDatabase.castMap(child.value).get(orderBy) : null;
    }

    /** Missing values first, then false, true, numbers ascending, strings, and objects last. */
    private static int compareValues(Object a, Object b) {
        int byKind = Integer.compare(kind(a), kind(b));
        if (byKind != 0) {
            return byKind;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean || a instanceof String) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static int kind(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : 4;
    }

    /** One listener and the children it has been told of. */
    final class Registration {
        private final ChildEventListener listener;
        private Map<String, Object> known = new LinkedHashMap<>();

        Registration(ChildEventListener listener) {
            this.listener = listener;
        }

        void dispatch() {
            List<DataSnapshot> children = children();
            Map<String, Object> before = known;
            known = new LinkedHashMap<>();
            for (DataSnapshot child : children) {
                known.put(child.getKey(), child.value);
            }
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!known.containsKey(entry.getKey())) {
                    listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            for (DataSnapshot child : children) {
                if (!database.registrations.contains(this)) {
                    return;
                }
                if (!before.containsKey(child.getKey())) {
                    listener.onChildAdded(child, previous);
                } else if (!Objects.equals(before.get(child.getKey()), child.value)) {
                    listener.onChildChanged(child, previous);
                }
                previous = child.getKey();
            }
        }
    }
}
