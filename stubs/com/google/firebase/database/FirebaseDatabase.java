/*
 * Stand-in for the Firebase Realtime Database client, which no reachable registry serves.
 * One in-process JSON-like tree per process: values are written through DatabaseReference and
 * read back through Query listeners, which are told of every later change that matches them.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole tree; every write replaces the maps along its path, so snapshots never change. */
    Map<String, Object> root = new LinkedHashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized String nextPushKey() {
        return String.format("-%019d", ++pushCount);
    }

    /** The node at the given path segments, or null where nothing is stored. */
    Object get(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void set(String[] path, Object value) {
        Object newRoot = with(root, path, 0, value);
        root = newRoot instanceof Map ? castMap(newRoot) : new LinkedHashMap<>();
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (registrations.contains(registration)) {
                registration.dispatch();
            }
        }
    }

    private static Object with(Object node, String[] path, int index, Object value) {
        if (index == path.length) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new LinkedHashMap<>(castMap(node)) : new LinkedHashMap<>();
        Object child = with(copy.get(path[index]), path, index + 1, value);
        if (child == null) {
            copy.remove(path[index]);
        } else {
            copy.put(path[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }
}
