/*
 * Passes every string through unchanged, for values whose configured text and entered text can be
 * compared directly as strings.
 */
package com.drarotor.api.category.converter;

public class NoOpValueConverter implements ValueConverter<String> {
    @Override
    public String configValue2String(String configValue) {
        return configValue;
    }

    @Override
    public String configValue2Comparable(String configValue) {
        return configValue;
    }

    @Override
    public String userInput2Comparable(String input) {
        return input;
    }
}
