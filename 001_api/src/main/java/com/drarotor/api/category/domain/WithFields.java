/*
 * Base class for domain objects that keep JSON properties with no matching Java field. Jackson's
 * any-setter hook stores each such key and value in a mutable map, and typed getters read them
 * back as Guava Optionals. Subclasses inherit equality and hashing based on that map and layer
 * their own fields on top.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * An abstract object supporting dynamic properties.
 */
public abstract class WithFields implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A repeated key overwrites the earlier value; the map is protected, so subclasses can read
     * and change it directly.
     */
    protected Map<String, Object> fields = new HashMap<>();

    @JsonAnySetter
    public void handleUnknownProperties(String key, Object value) {
        fields.put(key, value);
    }

    /**
     * Null never matches, and isInstance also accepts subclasses, so both an Integer and a Long
     * count as a Number.
     */
    private boolean isOfType(Object o, Class<?> aClass) {
        return o != null && aClass.isInstance(o);
    }

    /**
     * Returns absent both for a missing key and for a value of another type; for example, a stored
     * "5" string yields absent, not 5.
     */
    public Optional<Number> getFieldAsNumber(String name) {
        Object o = fields.get(name);

        if (isOfType(o, Number.class)) {
            return Optional.of((Number)o);
        } else {
            return Optional.absent();
        }
    }

    public Optional<String> getFieldAsString(String name) {
        Object o = fields.get(name);

        if (isOfType(o, String.class)) {
            return Optional.of((String)o);
        } else {
            return Optional.absent();
        }
    }

    public Optional<Boolean> getFieldAsBoolean(String name) {
        Object o = fields.get(name);

        if (isOfType(o, Boolean.class)) {
            return Optional.of((Boolean)o);
        } else {
            return Optional.absent();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so different subclasses with equal maps are
        // equal here; subclasses add an exact class check before calling this.
        if (!(o instanceof WithFields)) return false;

        WithFields that = (WithFields) o;

        if (!fields.equals(that.fields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /**
     * Null-tolerant inequality: two nulls count as equal, and null against non-null counts as
     * unequal.
     */
    protected static boolean notEqual(Object left, Object right) {
        return left != null ? !left.equals(right) : right != null;
    }
}
