/*
 * Implements the category read API with fixed in-memory answers and makes no remote calls. Every
 * versioned result carries version "1", and the lookups ignore their arguments.
 */
package com.drarotor.api.category.stub

import com.drarotor.api.common.Versioned
import com.drarotor.api.category.domain._
import com.google.common.collect.Lists
import java.util
import com.drarotor.api.category.CategoryReadApi
import com.drarotor.api.category.domain.AttributeMetadata
import com.drarotor.api.category.domain.Category

class CategoryReadApiSimpleStub extends CategoryReadApi {
  /**
   * Returns a tree made of a single category with id 1.
   */
  override def categoryTree() = new Versioned("1", Category newCategory() withId 1 build())
  override def getCategoryById(id: java.lang.Long) = Category newCategory() withId 1 build()
  override def categoryAttributes(): Versioned[util.Collection[AttributeMetadata]] = new Versioned("1", Lists.newArrayList[AttributeMetadata]())
  override def categoryVipMetadata(): Versioned[util.Collection[VipMetadata]] = new Versioned("1", Lists.newArrayList[VipMetadata]())
  /**
   * Returns null, not an empty collection, for any category id.
   */
  override def attributeMetadataForCategory(categoryId: java.lang.Long): util.Collection[AttributeMetadata] = null
  override def version() = "1"
  override def virtualCategoryTree() = new Category(1000013, "competitions", "Competitions")

  /**
   * Ignores the filters and returns one category with id 22222 and field "blah" set to 1.
   */
  override def categoryTreeFilterOut(filters: util.Map[String, AnyRef]) = new Versioned("1",  Category newCategory () withId 22222 withField("blah", 1) build())

}
