/*
 * Groups three enums for search attributes, each with a Jackson creator that turns a JSON string
 * into a constant by upper-casing it before the name lookup.
 */
package com.drarotor.api.category.domain;

import org.codehaus.jackson.annotate.JsonCreator;

public class SearchAttribute {

    public enum Style {
        IN,
        RANGE,
        EQ;

        @JsonCreator
        public static Style forValue(final String typeValue) {
            // valueOf throws IllegalArgumentException for an unknown name, and the toUpperCase
            // call throws NullPointerException for null input.
            return valueOf(typeValue.toUpperCase());
        }
    }

    public enum Type {
        ENUM,
        BOOLEAN;

        @JsonCreator
        public static Type forValue(final String typeValue) {
            // Any text starting with "bool" in any case, such as "Boolean" or "BOOL", maps to
            // BOOLEAN before the name lookup; the null check only skips this shortcut.
            if (typeValue != null && typeValue.toLowerCase().startsWith("bool")) { return Type.BOOLEAN; }
            return valueOf(typeValue.toUpperCase());
        }

    }

    public enum Searchable {
        OPTIONAL,
        REQUIRED,
        UNSUPPORTED;

        @JsonCreator
        public static Searchable forValue(final String typeValue) {
            return valueOf(typeValue.toUpperCase());
        }
    }

}
