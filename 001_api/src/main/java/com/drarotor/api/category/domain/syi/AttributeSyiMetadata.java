package com.drarotor.api.category.domain.syi;

import java.io.Serializable;

/**
 * The attribute's settings for posting an ad. AttributeMetadata starts with an empty one.
 */
public final class AttributeSyiMetadata implements Serializable {

    private AttributeSyiMetadata() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public AttributeSyiMetadata build() {
            return new AttributeSyiMetadata();
        }
    }
}
