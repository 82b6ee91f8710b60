/*
 * Lists the attribute data types and converts them to and from the short names used in JSON schema
 * text; fromString accepts each string toString produces, so every constant survives a round trip.
 */
package com.drarotor.api.category.domain;

public enum AttributeType {
    BOOLEAN, INTEGER, LONG, STRING, DATETIME, ENUM, CURRENCY, YEAR;

    public static AttributeType fromString(String v) {
        // adaptation to JSON schema notation
        if ("bool".equals(v)) {
            return BOOLEAN;
        }
        if ("date".equals(v)) {
            return DATETIME;
        }
        if ("number".equals(v)) {
            return LONG;
        }
        // Other names match constants case-insensitively; an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        return valueOf(v.toUpperCase());
    }

    @Override
    public String toString() {
        // For JSON schema we only use these limited datatypes.
        switch (this) {
            case BOOLEAN:
                return "bool";
            case LONG:
                return "number";
            case DATETIME:
                return "date";
            default:
                return this.name().toLowerCase();
        }
    }
}
