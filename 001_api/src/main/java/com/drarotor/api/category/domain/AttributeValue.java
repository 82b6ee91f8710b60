package com.drarotor.api.category.domain;

/**
 * Common view of an attribute value together with its label.
 */
public interface AttributeValue {
    /**
     * Returns the value of an attribute.
     *
     * @return attribute value.
     */
    public String getValue();

    /**
     * Returns the label of an attribute.
     *
     * @return label of an attribute.
     */
    public String getLabel();
}
