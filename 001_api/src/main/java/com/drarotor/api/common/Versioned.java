/*
 * Pairs a data value of any type with a version string, and both are fixed at construction.
 */
package com.drarotor.api.common;

public class Versioned<T> {

    private final String version;
    private final T data;

    public Versioned(String version, T data) {
        this.version = version;
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public T getData() {
        return data;
    }

}
