/*
 * Holds an optional label and a list of filter metadata, and Jackson builds it through the
 * annotated constructor. The constructor copies the filters into an immutable list and turns null
 * into an empty list. As a result, getFilters never returns null and callers cannot change the
 * list. A mutable Builder collects a label and filters and passes them to that constructor on
 * build.
 */
package com.drarotor.api.category.domain.srp;

import com.google.common.collect.ImmutableList;
import com.drarotor.api.category.domain.AttributeValueMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class AttributeSrpMetadata implements Serializable {

    private final String label;
    private final List<AttributeSrpFilterMetadata> filters;

    @JsonCreator
    public AttributeSrpMetadata(@JsonProperty("label") @Nullable String label,
                                @JsonProperty("filters") @Nullable List<AttributeSrpFilterMetadata> filters) {

        this.label = label;
        this.filters = filters != null ? ImmutableList.copyOf(filters) : ImmutableList.of();
    }

    public String getLabel() {
        return label;
    }

    public List<AttributeSrpFilterMetadata> getFilters() {
        return filters;
    }

    public boolean hasFilters() {
        return !filters.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses exact class equality, so a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;
        AttributeSrpMetadata that = (AttributeSrpMetadata) o;
        return Objects.equals(label, that.label) &&
            Objects.equals(filters, that.filters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, filters);
    }

    @Override
    public String toString() {
        return "AttributeSrpMetadata{" +
            "label='" + label + '\'' +
            ", filters=" + filters +
            '}';
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String label;
        /**
         * Starts as an empty mutable list, so addFilter works without a prior withFilters call.
         */
        private List<AttributeSrpFilterMetadata> filters = new ArrayList<>();

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * The caller's list is kept by reference. A later addFilter appends to it and throws if
         * that list is unmodifiable. A null list makes addFilter throw, while build gives an empty
         * filter list.
         */
        public Builder withFilters(List<AttributeSrpFilterMetadata> filters) {
            this.filters = filters;
            return this;
        }

        public Builder withFilters(AttributeSrpFilterMetadata... filters) {
            // copied so that addFilter can still append afterwards
            this.filters = new ArrayList<>(Arrays.asList(filters));
            return this;
        }

        public Builder addFilter(AttributeSrpFilterMetadata filter) {
            filters.add(filter);
            return this;
        }

        public Builder addFilter(AttributeSrpFilterMetadata.Type filterType, List<AttributeValueMetadata> values) {
            filters.add(new AttributeSrpFilterMetadata(filterType, values));
            return this;
        }

        /**
         * Each build copies the current filters, so later changes to the builder do not reach
         * instances already built.
         */
        public AttributeSrpMetadata build() {
            return new AttributeSrpMetadata(label, filters);
        }

    }

}
