/*
 * Supplies a CategoryModel that holds no data: most lookups answer with an empty list, an empty
 * string, false or an absent value. Only getRootCategory, getCategory and getFullPath return
 * categories, and the last two build them from the id itself through newCategory. Id 404 is
 * reserved as a not-found id, so both of those return nothing for it.
 */
package com.drarotor.api.category.stub

import java.lang.Long
import java.util.{List => JList, Collection => JCollection}

import com.google.common.base.Optional
import com.drarotor.api.category.CategoryModel
import com.drarotor.api.category.domain.{AttributeMetadata, AttributeValueMetadata, Category, CategoryConstants}

import scala.collection.JavaConversions._

object StubCategoryModel extends Serializable {
  /**
   * Matched before any other case in getCategory and getFullPath, so 404 gives absent or an empty
   * path.
   */
  val NOT_FOUND_CATEGORY_ID = 404L;
}

class StubCategoryModel extends CategoryModel {

  override def getVersion: String = "1"

  override def isChild(parent: scala.Long, child: scala.Long): Boolean = false

  override def isChildOrEqual(parent: scala.Long, child: scala.Long): Boolean = false

  override def getCategoryAttribute: Optional[JCollection[AttributeMetadata]] = Optional.absent()

  override def getFullBreadcrumb(categoryId: Long): String = ""

  /**
   * The Scala list becomes a Java list through the JavaConversions implicits; the other
   * list-returning methods rely on the same conversion.
   */
  override def getCategoriesAtLevel(level: Integer): JList[Category] = List()

  override def getByName(categoryName: String): Optional[Category] = Optional.absent()

  /**
   * Zero and negative ids reach the last case and are absent; id 7 gives a category named
   * category-7 and displayed as Category 7.
   */
  override def getCategory(id: Long): Optional[Category] = id.longValue match {
    case StubCategoryModel.NOT_FOUND_CATEGORY_ID => Optional.absent()
    case id if id > 0 => Optional.of(newCategory(id))
    case _ => Optional.absent()
  }

  override def findByDisplayName(displayName: String): JList[Category] = List()

  override def getRootCategory: Category = new Category(CategoryConstants.ALL_ID,"all", "All Categories")

  // Each ancestor id is the id with its lower decimal digits cut off
  override def getFullPath(id: Long): JList[Category] = id.longValue match {
    case StubCategoryModel.NOT_FOUND_CATEGORY_ID => List()
    // For 12345 the quotients are 0, 1, 12, 123, 1234 and 12345; the 0 is dropped, so the path
    // runs from category 1 down to 12345 itself, and ids of zero or below give an empty list.
    case id => List(100000, 10000, 1000, 100, 10, 1)
      .map(id / _)
      .filter(_ > 0)
      .map(newCategory(_))
  }

  override def isMandatoryAttribute(attributeName: String, categoryId: Long): Boolean = false

  override def findAttributesByName(attributeName: String): JList[AttributeMetadata] = List()

  def findAttributesByNameForGivenCategory(attributeName: String, categoryId: Long): Optional[AttributeMetadata] = Optional.absent()

  def findAttributeValuesAssociatedWithCategory(categoryId: Long): JList[AttributeValueMetadata] = List()

  override def findAttributeById(id: scala.Long): Option[AttributeMetadata] = None

  override def getDependOnAttributeName(attribute: AttributeMetadata): Optional[String] = Optional.absent()

  override def getHierarchy(id: Long): JList[Category] = List()

  override def getBreadcrumb(categoryId: Long, separator: String): String = ""

  override def getBreadcrumb(categoryId: Long): String = ""

  override def isSupportedAttribute(attributeName: String, categoryId: Long): Boolean = false

  override def getCategoryAttributes(categoryId: scala.Long): Optional[JList[AttributeMetadata]] = Optional.absent()

  override def getAllCategories(): JList[Category] = List()

  /**
   * Both names come only from the id, so the same id always yields the same names.
   */
  private def newCategory(id: scala.Long) = new Category(id, s"category-$id", s"Category $id")

}
