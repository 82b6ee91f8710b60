/*
 * Holds the configuration of one listing attribute: its labels, data type, access flags, search
 * settings, allowed values and the ids of the categories that use it. Instances are filled either
 * through the setters, as a bean, or through the nested Builder, which starts from one
 * default-initialised object and calls the same setters. Two value lists work together:
 * supportedSearchValue is searched first and is the fallback for getValues, while values is
 * consulted second by findSearchValue. Lookup helpers resolve a value name or a parent value to
 * entries of those lists, and equals and hashCode use the same fields, leaving out syi and
 * display.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.drarotor.api.category.domain.display.AttributeDisplayMetadata;
import com.drarotor.api.category.domain.srp.AttributeSrpMetadata;
import com.drarotor.api.category.domain.syi.AttributeSyiMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.codehaus.jackson.annotate.JsonIgnore;

public final class AttributeMetadata extends WithFields implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable by this
     * class.
     */
    private static final long serialVersionUID = -4539108230843602870L;
    private Long id;
    private String name;
    private String label;
    private String searchLabel;
    private Boolean displayLabel;
    private Integer orderNumber;
    private AttributeType type;
    private String pattern;
    private Boolean required;
    private Boolean read;
    private Boolean write;
    private Boolean readFromSearch;
    /**
     * Explicit value list; while null, getValues returns supportedSearchValue instead, and
     * findSearchValue searches it only after supportedSearchValue.
     */
    private List<AttributeValueMetadata> values;

    /**
     * When non-null, getSupportedSearchValueWithDependentAttribute returns an empty list for a
     * null dependent value.
     */
    private Long dependsOn;

    private List<Long> categoryIds;

    private Ordering ordering;
    private Boolean priceSensitive;
    private SearchAttribute.Searchable searchable;
    private SearchAttribute.Style searchStyle;
    private SearchAttribute.Type searchType;
    /**
     * Defaults to the empty string rather than null.
     */
    private String unit = "";
    /**
     * Starts as a mutable empty ArrayList; once set through the setter it becomes a read-only
     * view, or null.
     */
    private List<AttributeValueMetadata> supportedSearchValue;
    /**
     * These three default to false; the setters for the first two take primitives, so they cannot
     * be set to null through them.
     */
    private Boolean excludedFromVip = false;
    private Boolean excludedFromSyi = false;
    private Boolean requiresLookup = false;
    private String description;
    private Integer vipOrder = 0;
    private List<String> formatters;
    private AttributeSyiMetadata syi;
    private AttributeSrpMetadata srp;
    private AttributeDisplayMetadata display;

    /**
     * Sets the defaults the Builder also starts from: label shown, required, read, write,
     * readFromSearch and priceSensitive false, and an empty Ordering; id, name, type, values,
     * dependsOn, categoryIds, searchable and srp stay null.
     */
    public AttributeMetadata() {
        this.displayLabel = true;
        this.required = false;
        this.read = false;
        this.write = false;
        this.readFromSearch = false;
        this.supportedSearchValue = new ArrayList<>();
        this.ordering = new Ordering();
        this.priceSensitive = false;
        // syi and display start as empty built objects, so their getters return non-null until a
        // setter replaces them; srp gets no such default.
        this.syi = AttributeSyiMetadata.builder().build();
        this.display = AttributeDisplayMetadata.builder().build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public Integer getOrderNumber() {
        return this.orderNumber;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the boxed flag; a caller unboxing it gets a NullPointerException if null was set.
     */
    public Boolean isDisplayLabel() {
        return this.displayLabel;
    }

    public void setDisplayLabel(Boolean displayLabel) {
        this.displayLabel = displayLabel;
    }

    public AttributeType getType() {
        return this.type;
    }

    public void setType(AttributeType type) {
        this.type = type;
    }

    public Boolean isRequired() {
        return this.required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean isRead() {
        return this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Boolean isWrite() {
        return this.write;
    }

    public void setWrite(Boolean write) {
        this.write = write;
    }

    public Boolean isReadFromSearch() {
        return this.readFromSearch;
    }

    public void setReadFromSearch(Boolean readFromSearch) {
        this.readFromSearch = readFromSearch;
    }

    public SearchAttribute.Searchable getSearchable() {
        return this.searchable;
    }

    public void setSearchable(SearchAttribute.Searchable searchable) {
        this.searchable = searchable;
    }

    public SearchAttribute.Style getSearchStyle() {
        return this.searchStyle;
    }

    public void setSearchStyle(SearchAttribute.Style searchStyle) {
        this.searchStyle = searchStyle;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public SearchAttribute.Type getSearchType() {
        return this.searchType;
    }

    public void setSearchType(SearchAttribute.Type searchType) {
        this.searchType = searchType;
    }

    public List<AttributeValueMetadata> getSupportedSearchValue() {
        return this.supportedSearchValue;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public List<String> getFormatters() {
        return formatters;
    }

    public void setFormatters(List<String> formatters) {
        this.formatters = formatters;
    }

    public String getSearchLabel() {
        return searchLabel;
    }

    public void setSearchLabel(String searchLabel) {
        this.searchLabel = searchLabel;
    }

    @JsonIgnore
    public List<AttributeValueMetadata> getSupportedSearchValueWithDependentAttribute(final String dependentAttribute) {
        // With a dependency set but no parent value given, the result is empty, not the entries
        // whose dependent value is null.
        if (this.getDependsOn() != null && dependentAttribute == null) {
            return Collections.emptyList();
        }
        return this.getSupportedSearchValue().stream()
                .filter(input -> Objects.equals(dependentAttribute, input.getDependentAttributeValue()))
                .collect(Collectors.toList());
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDependsOn() {
        return this.dependsOn;
    }

    public void setDependsOn(Long dependsOn) {
        this.dependsOn = dependsOn;
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Long> categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Wraps the given list in a read-only view rather than copying it, so later changes made
     * through the caller's own reference still show here; null is stored as null, and
     * findSearchValue then goes straight to values.
     */
    public void setSupportedSearchValue(List<AttributeValueMetadata> supportedSearchValue) {
        if (supportedSearchValue != null) {
            this.supportedSearchValue = Collections.unmodifiableList(supportedSearchValue);
        } else {
            this.supportedSearchValue = null;
        }
    }

    public Ordering getOrdering() {
        return ordering;
    }

    public void setOrdering(Ordering ordering) {
        this.ordering = ordering;
    }

    /**
     * Lets callers read a single list whichever of the two was filled; the result is null only
     * when both are null.
     */
    public List<AttributeValueMetadata> getValues() {
        return this.values != null ? this.values : this.supportedSearchValue;
    }

    /**
     * Same rule as setSupportedSearchValue: a read-only view of the caller's list, or null.
     */
    public void setValues(List<AttributeValueMetadata> values) {
        if (values != null) {
            this.values = Collections.unmodifiableList(values);
        } else {
            this.values = null;
        }
    }

    public boolean isExcludedFromVip() {
        return excludedFromVip;
    }

    public void setExcludedFromVip(boolean excludedFromVip) {
        this.excludedFromVip = excludedFromVip;
    }

    public boolean isExcludedFromSyi() {
        return excludedFromSyi;
    }

    public void setExcludedFromSyi(boolean excludedFromSyi) {
        this.excludedFromSyi = excludedFromSyi;
    }

    /**
     * Treats a null flag as false, since setPriceSensitive accepts null.
     */
    public boolean isPriceSensitive() {
        return Boolean.TRUE.equals(priceSensitive);
    }

    public void setPriceSensitive(Boolean priceSensitive) {
        this.priceSensitive = priceSensitive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getRequiresLookup() {
        return requiresLookup;
    }

    public void setRequiresLookup(Boolean requiresLookup) {
        this.requiresLookup = requiresLookup;
    }

    public Integer getVipOrder() {
        return vipOrder;
    }

    public void setVipOrder(Integer vipOrder) {
        this.vipOrder = vipOrder;
    }

    public AttributeSyiMetadata getSyi() {
        return syi;
    }

    public void setSyi(AttributeSyiMetadata syi) {
        this.syi = syi;
    }

    public AttributeSrpMetadata getSrp() {
        return srp;
    }

    public void setSrp(AttributeSrpMetadata srp) {
        this.srp = srp;
    }

    public AttributeDisplayMetadata getDisplay() {
        return display;
    }

    public void setDisplay(AttributeDisplayMetadata display) {
        this.display = display;
    }

    /**
     * Only the UNSUPPORTED constant makes this false; a null setting, which is the default, counts
     * as searchable.
     */
    public boolean searchable() {
        return searchable != SearchAttribute.Searchable.UNSUPPORTED;
    }

    /**
     * Case-insensitive match on the value string, trying supportedSearchValue first and values
     * second, so a name present in both lists resolves to the supportedSearchValue entry. Example:
     * "Red" finds an entry whose value is "red". A null name, or both lists null, gives absent.
     */
    public Optional<AttributeValueMetadata> findSearchValue(String name) {
        if (this.supportedSearchValue != null && name != null) {
            for (AttributeValueMetadata value : this.supportedSearchValue) {
                // Each entry's getValue must be non-null, because the comparison is called on it.
                if (value.getValue().equalsIgnoreCase(name)) {
                    return Optional.of(value);
                }
            }
        }
        // Reached only when no supported search value matched.
        if (this.values != null && name != null) {
            for (AttributeValueMetadata value : this.values) {
                if (value.getValue().equalsIgnoreCase(name)) {
                    return Optional.of(value);
                }
            }
        }
        return Optional.absent();
    }

    /**
     * Resolves a value name through findSearchValue and returns that entry's associated category
     * id; the result is absent when the name is null, is not found, or has no associated id.
     */
    @JsonIgnore
    public Optional<Long> getAssociatedCategoryId(String value) {
        if (value != null) {
            Optional<AttributeValueMetadata> attributeValueMetadata = findSearchValue(value);
            if (attributeValueMetadata.isPresent()) {
                Long associatedCategoryId = attributeValueMetadata.get().getAssociatedCategoryId();
                if (associatedCategoryId != null) {
                    return Optional.of(associatedCategoryId);
                }
            }
        }
        return Optional.absent();
    }

    /**
     * Requires the exact same runtime class, then the WithFields state via super.equals, then
     * every own field except syi and display, compared one by one until the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeMetadata that = (AttributeMetadata) o;

        if (!super.equals(that)) return false;
        if (notEqual(id, that.id))  return false;
        if (notEqual(label, that.label))  return false;
        if (notEqual(searchLabel, that.searchLabel))  return false;
        if (notEqual(displayLabel, that.displayLabel))  return false;
        if (notEqual(name, that.name))  return false;
        if (notEqual(read, that.read))  return false;
        if (notEqual(readFromSearch, that.readFromSearch))  return false;
        if (notEqual(required, that.required))  return false;
        if (notEqual(searchStyle, that.searchStyle))  return false;
        if (notEqual(searchType, that.searchType))  return false;
        if (notEqual(searchable, that.searchable))  return false;
        if (notEqual(supportedSearchValue, that.supportedSearchValue))  return false;
        if (notEqual(categoryIds, that.categoryIds))  return false;
        if (notEqual(unit, that.unit))  return false;
        if (notEqual(type, that.type))  return false;
        if (notEqual(values, that.values))  return false;
        if (notEqual(write, that.write))  return false;
        if (notEqual(excludedFromVip, that.excludedFromVip))  return false;
        if (notEqual(excludedFromSyi, that.excludedFromSyi)) return false;
        if (notEqual(dependsOn, that.dependsOn)) return false;
        if (notEqual(requiresLookup, that.requiresLookup)) return false;
        if (notEqual(description, that.description)) return false;
        if (notEqual(orderNumber, that.orderNumber)) return false;
        if (notEqual(vipOrder, that.vipOrder)) return false;
        if (notEqual(ordering, that.ordering)) return false;
        if (notEqual(pattern, that.pattern)) return false;
        if (notEqual(formatters, that.formatters)) return false;
        if (notEqual(priceSensitive, that.priceSensitive)) return false;
        if (notEqual(srp, that.srp)) return false;

        return true;
    }

    /**
     * Combines the parent hash with the fields equals compares, using the usual multiply-by-31
     * chaining with 0 for null.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (searchLabel != null ? searchLabel.hashCode() : 0);
        result = 31 * result + (displayLabel != null ? displayLabel.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (required != null ? required.hashCode() : 0);
        result = 31 * result + (read != null ? read.hashCode() : 0);
        result = 31 * result + (write != null ? write.hashCode() : 0);
        result = 31 * result + (readFromSearch != null ? readFromSearch.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        result = 31 * result + (searchable != null ? searchable.hashCode() : 0);
        result = 31 * result + (searchStyle != null ? searchStyle.hashCode() : 0);
        result = 31 * result + (searchType != null ? searchType.hashCode() : 0);
        result = 31 * result + (supportedSearchValue != null ? supportedSearchValue.hashCode() : 0);
        result = 31 * result + (categoryIds != null ? categoryIds.hashCode() : 0);
        // An empty unit adds 0, the same as a null one, so the default empty unit and null hash
        // alike.
        result = 31 * result + (unit != null && !unit.isEmpty() ? unit.hashCode() : 0);
        result = 31 * result + (dependsOn != null ? dependsOn.hashCode() : 0);
        result = 31 * result + (excludedFromVip != null ? excludedFromVip.hashCode() : 0);
        result = 31 * result + (excludedFromSyi != null ? excludedFromSyi.hashCode() : 0);
        result = 31 * result + (requiresLookup != null ? requiresLookup.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (vipOrder != null ? vipOrder.hashCode() : 0);
        result = 31 * result + (orderNumber != null ? orderNumber.hashCode() : 0);
        result = 31 * result + (ordering != null ? ordering.hashCode() : 0);
        result = 31 * result + (pattern != null ? pattern.hashCode() : 0);
        result = 31 * result + (this.formatters != null ? this.formatters.hashCode() : 0);
        result = 31 * result + (this.priceSensitive != null ? this.priceSensitive.hashCode() : 0);
        result = 31 * result + (this.srp != null ? this.srp.hashCode() : 0);
        return result;
    }

    /**
     * Debug text listing most fields; requiresLookup, description, orderNumber, syi and display
     * are not included.
     */
    @Override
    public String toString() {
        return "AttributeMetadata{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", searchLabel='" + searchLabel + '\'' +
                ", displayLabel='" + displayLabel + '\'' +
                ", type=" + type +
                ", required=" + required +
                ", read=" + read +
                ", write=" + write +
                ", readFromSearch=" + readFromSearch +
                ", values=" + values +
                ", searchable='" + searchable + '\'' +
                ", searchStyle='" + searchStyle + '\'' +
                ", searchType='" + searchType + '\'' +
                ", supportedSearchValue=" + supportedSearchValue + '\'' +
                ", categoryIds=" + categoryIds +
                ", unit=" + unit +
                ", excludedFromVip=" + excludedFromVip +
                ", excludedFromSyi=" + excludedFromSyi +
                ", dependsOn=" + dependsOn +
                ", vipOrder=" + vipOrder +
                ", ordering=" + ordering +
                ", pattern=" + pattern +
                ", formatters=" + formatters +
                ", priceSensitive=" + priceSensitive +
                ", srp=" + srp +
                '}';
    }

    /**
     * Fluent builder over a single instance created up front with the constructor defaults; each
     * with method delegates to the matching setter and returns this builder.
     */
    public static class Builder {
        /**
         * One object per builder: build hands out this same instance, so with calls made after
         * build, or a second build, change the object already handed out.
         */
        private AttributeMetadata metadata = new AttributeMetadata();

        public Builder withId(Long id) {
            metadata.setId(id);
            return this;
        }

        public Builder withName(String name) {
            metadata.setName(name);
            return this;
        }

        public Builder withDependsOn(Long inputDependsOn) {
            metadata.setDependsOn(inputDependsOn);
            return this;
        }

        public Builder withLabel(String label) {
            metadata.setLabel(label);
            return this;
        }

        public Builder withDisplayLabel(Boolean displayLabel) {
            metadata.setDisplayLabel(displayLabel);
            return this;
        }

        /**
         * The varargs form copies the arguments into a new list before the setter wraps it, so the
         * stored view does not follow later changes to the array.
         */
        public Builder withValues(AttributeValueMetadata... values) {
            metadata.setValues(Lists.newArrayList(values));
            return this;
        }

        public Builder withValues(List<AttributeValueMetadata> values) {
            metadata.setValues(values);
            return this;
        }

        public Builder withSupportedSearchValues(AttributeValueMetadata... values) {
            metadata.setSupportedSearchValue(Lists.newArrayList(values));
            return this;
        }

        public Builder withSupportedSearchValues(List<AttributeValueMetadata> values) {
            metadata.setSupportedSearchValue(values);
            return this;
        }

        public Builder withCategoryIds(List<Long> categoryIds) {
            metadata.setCategoryIds(categoryIds);
            return this;
        }

        public Builder withSearchable(SearchAttribute.Searchable searchable) {
            metadata.setSearchable(searchable);
            return this;
        }

        public Builder withType(AttributeType attributeType) {
            metadata.setType(attributeType);
            return this;
        }

        public Builder withUnit(String unit) {
            metadata.setUnit(unit);
            return this;
        }

        /**
         * Takes a primitive, so these flags cannot be set to null through the builder.
         */
        public Builder withExcludedFromVip(boolean excludedFromVip) {
            metadata.setExcludedFromVip(excludedFromVip);
            return this;
        }

        public Builder withExcludedFromSyi(boolean excludedFromSyi) {
            metadata.setExcludedFromSyi(excludedFromSyi);
            return this;
        }

        public Builder withRequiresLookup(boolean requiresLookup) {
            metadata.setRequiresLookup(requiresLookup);
            return this;
        }

        public Builder withDescription(String description) {
            metadata.setDescription(description);
            return this;
        }

        public Builder withVipOrder(Integer vipOrder) {
            metadata.setVipOrder(vipOrder);
            return this;
        }

        /**
         * The class has no setter for orderNumber, so the nested builder writes the private field
         * directly, which it may do because it is nested.
         */
        public Builder withOrderNumber(Integer orderNumber) {
            metadata.orderNumber = orderNumber;
            return this;
        }

        public Builder withSearchType(SearchAttribute.Type value) {
            metadata.setSearchType(value);
            return this;
        }

        public Builder withSearchStyle(SearchAttribute.Style searchStyle) {
            metadata.setSearchStyle(searchStyle);
            return this;
        }

        public Builder withPattern(String pattern) {
            metadata.setPattern(pattern);
            return this;
        }

        public Builder withFormatters(List<String> formatters) {
            metadata.setFormatters(formatters);
            return this;
        }

        public Builder withSyi(AttributeSyiMetadata value) {
            metadata.setSyi(value);
            return this;
        }

        public Builder withSrp(AttributeSrpMetadata value) {
            metadata.setSrp(value);
            return this;
        }

        public Builder withPriceSensitive(Boolean sensitive) {
            metadata.setPriceSensitive(sensitive);
            return this;
        }

        public Builder withDisplay(AttributeDisplayMetadata value) {
            metadata.setDisplay(value);
            return this;
        }

        public Builder withRequired(Boolean value) {
            metadata.setRequired(value);
            return this;
        }

        /**
         * Returns the live instance without checks; no field is validated for presence or
         * consistency.
         */
        public AttributeMetadata build() {
            return metadata;
        }
    }


}
