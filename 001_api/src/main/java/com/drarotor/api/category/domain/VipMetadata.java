/*
 * Ties a category id to an ordered list of VipGroupingMetadata groups, alongside its own id and
 * the dynamic fields inherited from WithFields. The three-argument constructor wraps the group
 * list in an unmodifiable view, and the nested builder collects values and hands them to that
 * constructor. Equality and hashing include the inherited map and compare the groups element by
 * element through their own equals.
 */
package com.drarotor.api.category.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class VipMetadata extends WithFields implements Serializable {
    private static final long serialVersionUID = -4539108230843602870L;
    private Long id;
    private Long categoryId;
    private List<VipGroupingMetadata> attributeGroups;

    /**
     * All three fields stay null here; there are no setters to assign them later.
     */
    public VipMetadata() {
    }

    public VipMetadata(Long id, Long categoryId, List<VipGroupingMetadata> groups) {
        this.id = id;
        this.categoryId = categoryId;
        // Wraps without copying: the getter rejects modification, but edits to the caller's list
        // still appear, and null groups throw NullPointerException.
        this.attributeGroups = Collections.unmodifiableList(groups);
    }

    public Long getId() {
        return id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public List<VipGroupingMetadata> getAttributeGroups() {
        return attributeGroups;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Runs the WithFields map comparison only after confirming both objects have exactly this
        // class.
        if (!super.equals(o)) return false;
        VipMetadata that = (VipMetadata) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(categoryId, that.categoryId) &&
                Objects.equals(attributeGroups, that.attributeGroups);
    }

    @Override
    public int hashCode() {
        // Mixes the WithFields hash into Objects.hash so the contract with equals holds.
        return Objects.hash(super.hashCode(), id, categoryId, attributeGroups);
    }

    @Override
    public String toString() {
        return "VipMetadata{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", attributeGroups=" + attributeGroups +
                '}';
    }

    /**
     * Fluent builder created through builder(); each with-method overwrites the previous value and
     * returns the same builder.
     */
    public static final class VipMetadataBuilder {
        private Long id;
        private Long categoryId;
        private List<VipGroupingMetadata> groups;

        private VipMetadataBuilder() {
        }

        public static VipMetadataBuilder builder() {
            return new VipMetadataBuilder();
        }

        public VipMetadataBuilder withId(Long id) {
            this.id = id;
            return this;
        }

        public VipMetadataBuilder withCategoryId(Long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public VipMetadataBuilder withAttributeGroups(List<VipGroupingMetadata> groups) {
            this.groups = groups;
            return this;
        }

        public VipMetadata build() {
            // Throws NullPointerException if withAttributeIds was skipped or given null, because
            // the constructor wraps the list.
            return new VipMetadata(id, categoryId, groups);
        }
    }
}
