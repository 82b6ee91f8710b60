/*
 * Holds the display values configured for an attribute, the ValueType that converts values and the
 * ValueMatchMode that matches input against them. findValue takes a converter from the type and a
 * matcher from the mode, lets the matcher choose one stored value, and wraps it in a MatchResult.
 * The no-argument constructor, the JsonProperty-named constructor and the Builder all fall back to
 * an empty list, PLAIN and EQUAL.
 */
package com.drarotor.api.category.domain.display;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.drarotor.api.category.converter.ValueConverter;
import com.drarotor.api.category.domain.ValueType;
import com.drarotor.api.category.domain.matcher.ValueMatchMode;
import com.drarotor.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.springframework.util.Assert;

public final class AttributeDisplayMetadata implements Serializable {
    private final List<DisplayAttributeValueMetadata> values;
    private final ValueType valueType;
    private final ValueMatchMode valueMatchMode;

    public AttributeDisplayMetadata() {
        this.values = ImmutableList.of();
        this.valueType = ValueType.PLAIN;
        this.valueMatchMode = ValueMatchMode.EQUAL;
    }

    public AttributeDisplayMetadata(
            @JsonProperty("values") List<DisplayAttributeValueMetadata> values,
            @JsonProperty("value_type") ValueType valueType,
            @JsonProperty("value_match_mode") ValueMatchMode valueMatchMode
    ) {
        // Null arguments become the defaults, and the list is copied so later caller edits don't
        // leak in; ImmutableList.copyOf throws NullPointerException if any element is null.
        this.values = values != null ? ImmutableList.copyOf(values) : ImmutableList.of();
        this.valueType = valueType == null ? ValueType.PLAIN : valueType;
        this.valueMatchMode = valueMatchMode == null ? ValueMatchMode.EQUAL : valueMatchMode;
    }

    private AttributeDisplayMetadata(Builder builder) {
        // The builder list is copied only here, so edits made to it before build are included and
        // edits after build are not.
        values = ImmutableList.copyOf(builder.values);
        valueType = builder.valueType;
        valueMatchMode = builder.valueMatchMode;
    }

    public List<DisplayAttributeValueMetadata> getValues() {
        return values;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public ValueMatchMode getValueMatchMode() {
        return valueMatchMode;
    }

    /**
     * Returns absent without calling the matcher when StringUtils.hasText rejects the input. A
     * single getValueConverter call supplies the converter for both matching and the MatchResult,
     * so RELATIVE_DATE and RELATIVE_YEAR use the same fresh instance throughout.
     */
    public Optional<MatchResult> findValue(String input) {
        if (StringUtils.hasText(input)) {
            ValueConverter<?> valueConverter = valueType.getValueConverter();
            Optional<DisplayAttributeValueMetadata> matchedValue = valueMatchMode.getValueMatcher()
                    .findMatch(input, values, valueConverter);

            // An input that reaches the matcher but finds no value falls through to absent as
            // well.
            if (matchedValue.isPresent()) {
                return Optional.of(new MatchResult(matchedValue.get(), valueConverter));
            }
        }

        return Optional.absent();
    }

    public boolean hasValues() {
        return !values.isEmpty();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Defaults mirror the no-argument constructor, and each setter rejects null through Spring's
     * Assert.notNull (IllegalArgumentException), so build never receives null fields.
     */
    public static class Builder {
        private List<DisplayAttributeValueMetadata> values = new ArrayList<>();
        private ValueType valueType = ValueType.PLAIN;
        private ValueMatchMode valueMatchMode = ValueMatchMode.EQUAL;

        public AttributeDisplayMetadata build() {
            return new AttributeDisplayMetadata(this);
        }

        public Builder setValues(List<DisplayAttributeValueMetadata> values) {
            Assert.notNull(values);
            // Kept by reference until build copies it.
            this.values = values;
            return this;
        }

        public Builder setValueType(ValueType valueType) {
            Assert.notNull(valueType);
            this.valueType = valueType;
            return this;
        }

        public Builder setValueMatchMode(ValueMatchMode valueMatchMode) {
            Assert.notNull(valueMatchMode);
            this.valueMatchMode = valueMatchMode;
            return this;
        }
    }

    /**
     * Pairs the matched value metadata with its value rendered as text by the converter and a
     * display label.
     */
    public static class MatchResult {
        private final DisplayAttributeValueMetadata valueMetadata;
        private final String value;
        private final String label;

        public MatchResult(DisplayAttributeValueMetadata valueMetadata, ValueConverter valueConverter) {
            this.valueMetadata = valueMetadata;
            // Converts the configured value with the same converter that matching used.
            this.value = valueConverter.configValue2String(valueMetadata.getValue());
            // Falls back to the converted value when no label is configured; for example, a value
            // with a null label shows its converted text as the label.
            this.label = valueMetadata.getLabel() != null ? valueMetadata.getLabel() : this.value;
        }

        public DisplayAttributeValueMetadata getValueMetadata() {
            return valueMetadata;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MatchResult)) return false;

            MatchResult that = (MatchResult) o;

            // Each field comparison treats two nulls as equal, giving the same result as
            // Objects.equals.
            if (label != null ? !label.equals(that.label) : that.label != null) return false;
            if (value != null ? !value.equals(that.value) : that.value != null) return false;
            if (valueMetadata != null ? !valueMetadata.equals(that.valueMetadata) : that.valueMetadata != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, using 0 for nulls, so equal
            // results share a hash code.
            int result = valueMetadata != null ? valueMetadata.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + (label != null ? label.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MatchResult{" +
                    "valueMetadata=" + valueMetadata +
                    ", value='" + value + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }
}
