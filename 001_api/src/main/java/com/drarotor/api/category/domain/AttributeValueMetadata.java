/*
 * Carries one selectable option of an attribute: the stored value, the label shown for it, an
 * optional SEO name, an associated category id and a dependent attribute value. Instances are
 * filled through the constructors and setters or through the nested Builder, which writes straight
 * into a single instance. getSeoName falls back to value when no SEO name was set. equals and
 * hashCode use value, label, seoName and dependentAttributeValue and leave associatedCategoryId
 * out.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * Comprises of the value associated with the field and a corresponding label.
 * Also has an optional associated category ID.
 */
public final class AttributeValueMetadata implements Serializable {

  private static final long serialVersionUID = -6377258180200114698L;

  private String value;
  private String label;
  /**
   * Has no setter; only Builder.withSeoName assigns it. While it is null, getSeoName reports value
   * instead.
   */
  private String seoName;
  private Long associatedCategoryId;
  private String dependentAttributeValue;

  public AttributeValueMetadata() {
  }

  public AttributeValueMetadata(String value, String label) {
    this.value = value;
    this.label = label;
  }

  public AttributeValueMetadata(String value, String label, Long associatedCategoryId) {
    this.value = value;
    this.label = label;
    this.associatedCategoryId = associatedCategoryId;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Long getAssociatedCategoryId() {
    return associatedCategoryId;
  }

  public void setAssociatedCategoryId(Long associatedCategoryId) {
    this.associatedCategoryId = associatedCategoryId;
  }

  public String getSeoName() {
    // Guava firstNonNull returns seoName when set, else value: with seoName null and value "red"
    // the result is "red". If both are null, Guava throws NullPointerException.
    return Objects.firstNonNull(seoName, value);
  }

  public String getDependentAttributeValue() {
    return dependentAttributeValue;
  }

  public void setDependentAttributeValue(String dependentAttributeValue) {
    this.dependentAttributeValue = dependentAttributeValue;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AttributeValueMetadata that = (AttributeValueMetadata) o;
    // This compares the raw seoName field, not getSeoName, so an option with seoName null and
    // value "x" differs from one with seoName "x" and value "x". Two options that differ only in
    // associatedCategoryId count as equal.
    return Objects.equal(this.value, that.value)
        && Objects.equal(this.label, that.label)
        && Objects.equal(this.dependentAttributeValue, that.dependentAttributeValue)
        && Objects.equal(this.seoName, that.seoName);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects get equal hashes.
    return Objects.hashCode(value, label, seoName, dependentAttributeValue);
  }

  @Override
  public String toString() {
    return "AttributeValueMetadata{" +
      "value='" + value + '\'' +
      ", label='" + label + '\'' +
      ", seoName='" + seoName + '\'' +
      ", associatedCategoryId=" + associatedCategoryId +
      ", dependentAttributeValue='" + dependentAttributeValue + '\'' +
      '}';
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    /**
     * The builder keeps one instance and build returns that same object, so with-calls made after
     * build still change the built result.
     */
    private final AttributeValueMetadata result;

    public Builder() {
      result = new AttributeValueMetadata();
    }

    public Builder withLabel(String value) {
      result.label = value;
      return this;
    }

    public Builder withSeoName(String value) {
      result.seoName = value;
      return this;
    }

    public Builder withValue(String value) {
      result.value = value;
      return this;
    }

    public Builder withAssociatedCategoryId(Long associatedCategoryId) {
      result.associatedCategoryId = associatedCategoryId;
      return this;
    }

    public Builder withDependentAttributeValue(String dependentAttributeValue) {
      result.dependentAttributeValue = dependentAttributeValue;
      return this;
    }

    public AttributeValueMetadata build() {
      return result;
    }
  }
}
