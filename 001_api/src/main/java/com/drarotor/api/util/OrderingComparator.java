/*
 * Holds a shared comparator that orders attribute metadata by their post-ad ordering number,
 * ascending.
 */
package com.drarotor.api.util;

import com.drarotor.api.category.domain.AttributeMetadata;

import java.util.Comparator;

public final class OrderingComparator {

    private OrderingComparator() {}

    public static final Comparator<AttributeMetadata> POSTAD_ORDERING_COMPARATOR = (attributeMetadata1, attributeMetadata2) -> {
        Integer postAdOrdering1 = attributeMetadata1.getOrdering().getPostAd();
        Integer postAdOrdering2 = attributeMetadata2.getOrdering().getPostAd();

        // Compares boxed Integers, so a null post-ad ordering on either side throws
        // NullPointerException.
        return postAdOrdering1.compareTo(postAdOrdering2);
    };
}
