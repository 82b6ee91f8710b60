/*
 * The contract for choosing one attribute value from a list, given raw user input and an optional
 * converter for comparing values.
 */
package com.drarotor.api.category.domain.matcher;

import com.google.common.base.Optional;
import com.drarotor.api.category.converter.ValueConverter;
import com.drarotor.api.category.domain.AttributeValue;

import java.util.List;

public interface ValueMatcher {

    <C extends Comparable<C>, T extends AttributeValue> Optional<T> findMatch(String input, List<T> attrValues, ValueConverter<C> converter);

}
