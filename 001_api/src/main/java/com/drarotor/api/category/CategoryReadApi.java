package com.drarotor.api.category;

import com.drarotor.api.category.domain.AttributeMetadata;
import com.drarotor.api.category.domain.Category;
import com.drarotor.api.category.domain.VipMetadata;
import com.drarotor.api.common.Versioned;

import java.util.Collection;
import java.util.Map;

/**
 * The category access services define functionalities for accessing and filtering the
 * category tree structure.
 *
 */
public interface CategoryReadApi {
    /**
     * The tree, attribute and VIP metadata reads come back wrapped in Versioned; lookups by id and
     * the virtual tree return bare values.
     */
    Versioned<Category> categoryTree();
    Versioned<Collection<AttributeMetadata>> categoryAttributes();
    Versioned<Collection<VipMetadata>> categoryVipMetadata();

    /**
     * Retrieves the attribute metadata used by a given category.
     * @param categoryId category id
     * @return collection of attribute metadata used by that category
     */
    Collection<AttributeMetadata> attributeMetadataForCategory(Long categoryId);

    Category virtualCategoryTree();

    /**
     * Criteria are keyed by name with untyped values, so each implementation decides which keys it
     * understands.
     */
    Versioned<Category> categoryTreeFilterOut(Map<String, Object> criteria);

    String version();

    Category getCategoryById(Long id);
}
