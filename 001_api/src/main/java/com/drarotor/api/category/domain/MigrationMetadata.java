/*
 * Serializable mutable holder for four settings: a target category id, attribute entries to add
 * keyed by name, attribute names to remove, and an enabled flag. It can be filled field by field
 * through the no-argument constructor and setters, or in one step through the all-arguments
 * constructor.
 */
package com.drarotor.api.category.domain;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class MigrationMetadata implements Serializable {
    private Long newCategoryId;
    private Map<String, String> attributesToAdd;
    private Set<String> attributesToRemove;
    private boolean enabled;

    public MigrationMetadata() {
    }

    /**
     * Stores the given map and set references directly, so later changes made through the caller's
     * collections show through the getters, and null collections stay null.
     */
    public MigrationMetadata(Long newCategoryId, Map<String, String> attributesToAdd, Set<String> attributesToRemove, boolean enabled) {
        this.newCategoryId = newCategoryId;
        this.attributesToAdd = attributesToAdd;
        this.attributesToRemove = attributesToRemove;
        this.enabled = enabled;
    }

    public Long getNewCategoryId() {
        return newCategoryId;
    }

    public Map<String, String> getAttributesToAdd() {
        return attributesToAdd;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNewCategoryId(Long newCategoryId) {
        this.newCategoryId = newCategoryId;
    }

    public void setAttributesToAdd(Map<String, String> attributesToAdd) {
        this.attributesToAdd = attributesToAdd;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Set<String> getAttributesToRemove() {
        return attributesToRemove;
    }

    public void setAttributesToRemove(Set<String> attributesToRemove) {
        this.attributesToRemove = attributesToRemove;
    }
}
