package com.drarotor.api.category.domain.srp;

import com.google.common.base.Objects;
import com.drarotor.api.category.domain.AttributeValueMetadata;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One filter that the search results page offers for an attribute: its type and the values it
 * lists.
 */
public class AttributeSrpFilterMetadata implements Serializable {

    private final Type type;
    private final List<AttributeValueMetadata> values;

    @JsonCreator
    public AttributeSrpFilterMetadata(@JsonProperty("type") Type type,
                                      @JsonProperty("values") List<AttributeValueMetadata> values) {
        this.type = type;
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttributeSrpFilterMetadata that = (AttributeSrpFilterMetadata) o;
        return type == that.type && Objects.equal(values, that.values);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, values);
    }

    /**
     * No caller names a filter type yet, so none is listed.
     */
    public enum Type {
    }
}
