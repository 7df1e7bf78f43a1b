/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one child's key and
 * value, as it was when the snapshot was taken.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A new T with its public fields filled by name from this child's values. */
    public <T> T getValue(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            // In this stub a null value still gives a new T with no fields set, whereas Firebase
            // returns null when there is no value.
            if (value instanceof Map) {
                Map<String, Object> children = FirebaseDatabase.castMap(value);
                for (Field field : type.getFields()) {
                    Object child = children.get(field.getName());
                    if (!Modifier.isStatic(field.getModifiers()) && child != null) {
                        field.setAccessible(true);
                        setField(result, field, child);
                    }
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + type.getName() + " from the database", e);
        }
    }

    private static void setField(Object target, Field field, Object child) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (child instanceof Number) {
            Number number = (Number) child;
            if (type == int.class || type == Integer.class) {
                field.set(target, number.intValue());
            } else if (type == long.class || type == Long.class) {
                field.set(target, number.longValue());
            } else if (type == double.class || type == Double.class) {
                field.set(target, number.doubleValue());
            } else if (type == float.class || type == Float.class) {
                field.set(target, number.floatValue());
            }
        } else if (type.isInstance(child)) {
            field.set(target, child);
        }
    }
}
