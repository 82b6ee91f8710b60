/*
 * Returns the first attribute value whose string form exactly equals the user's input. Blank
 * input, a null or empty list, or no equal value all give absent.
 */
package com.drarotor.api.category.domain.matcher;

import com.google.common.base.Optional;
import com.drarotor.api.category.converter.ValueConverter;
import com.drarotor.api.category.domain.AttributeValue;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EqualsValueMatcher implements ValueMatcher {

    @Override
    public <C extends Comparable<C>, T extends AttributeValue> Optional<T> findMatch(String input, List<T> attrValues, ValueConverter<C> converter) {
        if (StringUtils.isNotBlank(input)) {
            if (attrValues != null && !attrValues.isEmpty()) {
                for (T attrValue : attrValues) {
                    // With a converter, the stored value is turned into a string before the
                    // comparison. Without one, the raw stored value is compared directly and
                    // case-sensitively.
                    String value = (converter != null) ? converter.configValue2String(attrValue.getValue()) : attrValue.getValue();
                    if (input.equals(value)) {
                        return Optional.of(attrValue);
                    }
                }
            }
        }
        return Optional.absent();
    }

}
