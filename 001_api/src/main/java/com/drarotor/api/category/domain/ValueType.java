/*
 * Lists how attribute values are interpreted; each constant holds a Guava Supplier that produces
 * its ValueConverter. PLAIN hands out one shared NoOpValueConverter, while RELATIVE_DATE and
 * RELATIVE_YEAR construct a fresh converter on every getValueConverter call.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Supplier;
import com.drarotor.api.category.converter.NoOpValueConverter;
import com.drarotor.api.category.converter.RelativeDateValueConverter;
import com.drarotor.api.category.converter.RelativeYearValueConverter;
import com.drarotor.api.category.converter.ValueConverter;

public enum ValueType {
    PLAIN(new Supplier<ValueConverter<?>>() {
        // Created once together with the PLAIN constant, so every PLAIN call returns this same
        // instance.
        private final ValueConverter converter = new NoOpValueConverter();

        @Override
        public ValueConverter<?> get() {
            return converter;
        }
    }),
    RELATIVE_DATE(RelativeDateValueConverter::new),
    RELATIVE_YEAR(RelativeYearValueConverter::new);

    private final Supplier<ValueConverter<?>> valueConverter;

    ValueType(Supplier<ValueConverter<?>> valueConverter) {
        this.valueConverter = valueConverter;
    }

    public ValueConverter<?> getValueConverter() {
        return valueConverter.get();
    }
}
