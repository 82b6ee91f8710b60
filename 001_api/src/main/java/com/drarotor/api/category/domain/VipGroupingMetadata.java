/*
 * Names a group of attribute ids with an id and a label, and keeps unmatched JSON properties in
 * the map inherited from WithFields. The three-argument constructor wraps the id list in an
 * unmodifiable view. The nested builder gathers the same three values and passes them to that
 * constructor. Equality and hashing cover the inherited map plus id, label and list, while
 * toString leaves the map out.
 */
package com.drarotor.api.category.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class VipGroupingMetadata extends WithFields implements Serializable {
    private static final long serialVersionUID = -4539108230843602870L;
    private String id;
    private String label;
    private List<Long> attributeIds;

    /**
     * Leaves id, label and attributeIds null; the class has no setters to fill them afterwards.
     */
    public VipGroupingMetadata() {
    }

    public VipGroupingMetadata(String id, String label, List<Long> attributeIds) {
        this.id = id;
        this.label = label;
        // unmodifiableList is a view rather than a copy: callers can't modify the list through the
        // getter, but changes to the passed list stay visible, and a null list throws
        // NullPointerException.
        this.attributeIds = Collections.unmodifiableList(attributeIds);
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<Long> getAttributeIds() {
        return attributeIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the inherited dynamic field maps after the exact class check, so a subclass or
        // other WithFields type never matches.
        if (!super.equals(o)) return false;
        VipGroupingMetadata that = (VipGroupingMetadata) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(label, that.label) &&
                Objects.equals(attributeIds, that.attributeIds);
    }

    @Override
    public int hashCode() {
        // Includes the WithFields hash so that instances equal under equals also share a hash
        // code.
        return Objects.hash(super.hashCode(), id, label, attributeIds);
    }

    @Override
    public String toString() {
        return "VipGroupingMetadata{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", attributeIds=" + attributeIds +
                '}';
    }

    /**
     * Fluent builder, obtainable only through the static builder method because its constructor is
     * private.
     */
    public static final class VipGroupingMetadataBuilder {
        private String id;
        private String label;
        private List<Long> attributeIds;

        private VipGroupingMetadataBuilder() {
        }

        public static VipGroupingMetadataBuilder builder() {
            return new VipGroupingMetadataBuilder();
        }

        public VipGroupingMetadataBuilder withId(String id) {
            this.id = id;
            return this;
        }

        public VipGroupingMetadataBuilder withLabel(String label) {
            this.label = label;
            return this;
        }

        public VipGroupingMetadataBuilder withAttributeIds(List<Long> attributeIds) {
            // Keeps the caller's list reference; build wraps that same list rather than copying
            // it.
            this.attributeIds = attributeIds;
            return this;
        }

        /**
         * Because the constructor wraps attributeIds, build throws NullPointerException when
         * withAttributeIds was never called or was given null.
         */
        public VipGroupingMetadata build() {
            return new VipGroupingMetadata(id, label, attributeIds);
        }
    }
}
