package com.drarotor.api.category.domain.display;

import com.google.common.base.Objects;
import com.drarotor.api.category.domain.AttributeValue;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One configured display value of an attribute and its label. The value is in the form of the
 * attribute's value type, such as "2y" for RELATIVE_YEAR.
 */
public final class DisplayAttributeValueMetadata implements AttributeValue, Serializable {
    private final String value;
    private final String label;

    @JsonCreator
    public DisplayAttributeValueMetadata(@JsonProperty("value") String value, @JsonProperty("label") String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DisplayAttributeValueMetadata that = (DisplayAttributeValueMetadata) o;
        return Objects.equal(value, that.value) && Objects.equal(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value, label);
    }
}
