/*
 * Picks the attribute value equal to the user's input or, failing that, the smallest value above
 * it. Both sides are converted to one comparable type and scanned in ascending order. A converter
 * is required. Blank input, a null or empty list, or input the converter cannot parse all give
 * absent.
 */
package com.drarotor.api.category.domain.matcher;

import com.google.common.base.Optional;
import com.drarotor.api.category.converter.ValueConverter;
import com.drarotor.api.category.domain.AttributeValue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public class SameOrClosestHigherMatcher implements ValueMatcher {

    @Override
    public <C extends Comparable<C>, T extends AttributeValue> Optional<T> findMatch(String input, List<T> attrValues, ValueConverter<C> converter) {
        Assert.notNull(converter);

        if (StringUtils.isNotBlank(input)) {
            if (attrValues != null && !attrValues.isEmpty()) {
                TreeMap<C, T> comparableAttrValuesMap = attributeValues2Comparable(attrValues, converter);

                C comparableInput;
                try {
                    comparableInput = converter.userInput2Comparable(input);
                } catch (Exception ex) {
                    return Optional.absent();
                }

                for (Map.Entry<C, T> entry : comparableAttrValuesMap.entrySet()) {
                    // The TreeMap iterates in ascending key order, so the first key not below the
                    // input is the closest match. For example, keys 10, 20 and 30 with input 15
                    // return the value for 20, and input 35 returns absent.
                    if (entry.getKey().equals(comparableInput) || comparableInput.compareTo(entry.getKey()) < 0) {
                        return Optional.of(entry.getValue());
                    }
                }
            }
        }

        return Optional.absent();
    }

    private <C extends Comparable<C>, T extends AttributeValue> TreeMap<C, T> attributeValues2Comparable(List<T> attrValues, ValueConverter<C> converter) {
        TreeMap<C, T> result = new TreeMap<>();
        for (T av : attrValues) {
            C comparable = converter.configValue2Comparable(av.getValue());
            // Values that convert to the same key overwrite each other, so the last one in the
            // list wins.
            result.put(comparable, av);
        }
        return result;
    }

}
