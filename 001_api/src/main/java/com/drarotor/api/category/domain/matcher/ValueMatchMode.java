/*
 * Binds each mode to one shared matcher instance. EQUAL compares strings exactly, and
 * SAME_OR_CLOSEST_HIGHER compares converted values in order.
 */
package com.drarotor.api.category.domain.matcher;

public enum ValueMatchMode {

    EQUAL(new EqualsValueMatcher()), SAME_OR_CLOSEST_HIGHER(new SameOrClosestHigherMatcher());

    private final ValueMatcher valueMatcher;

    private ValueMatchMode(ValueMatcher valueMatcher) {
        this.valueMatcher = valueMatcher;
    }

    public ValueMatcher getValueMatcher() {
        return valueMatcher;
    }

}
