/*
 * Provides lookup and navigation over a category tree and its attribute metadata. Implementers
 * supply the core lookups, such as getCategory, getHierarchy, getFullPath and
 * findAttributesByName, and the concrete helpers here build only on those. Helpers that find
 * nothing return an absent Optional or an empty list, except findOneAttribute, which throws. The
 * only field is the comparator used for sorting children; there is no other shared state.
 */
package com.drarotor.api.category

import java.util.{Comparator, Collections}

import com.google.common.base.Optional
import com.google.common.collect.Lists
import com.drarotor.api.category.compare.SortGroupCategoryComparator
import com.drarotor.api.category.domain._

import scala.collection.JavaConversions._

trait CategoryModel extends Serializable {

  /**
   * Used as the default ordering for getSortedChildrenOf when the caller passes no comparator.
   */
  val defaultComparator: SortGroupCategoryComparator = new SortGroupCategoryComparator

  def getVersion: String

  def getRootCategory: Category

  def getCategoryAttribute: Optional[java.util.Collection[AttributeMetadata]]

  def getAttributes: Optional[java.util.Collection[AttributeMetadata]] = getCategoryAttribute

  def getCategory(id: java.lang.Long): Optional[Category]

  /**
   * An unknown id yields the root category rather than the category's parent, despite the method
   * name.
   */
  def getCategoryOrParent(id: java.lang.Long): Category = getCategory(id).or(getRootCategory)

  def getHierarchy(id: java.lang.Long): java.util.List[Category]

  def getFullPath(id: java.lang.Long): java.util.List[Category]

  def getAllCategories(): java.util.List[Category]

  def getCategoriesAtLevel(level: Integer): java.util.List[Category]

  def isChild(parent: Long, child: Long): Boolean

  def isChildOrEqual(parent: Long, child: Long): Boolean

  def getBreadcrumb(categoryId: java.lang.Long, separator: String): String

  def getBreadcrumb(categoryId: java.lang.Long): String

  def getFullBreadcrumb(categoryId: java.lang.Long): String

  def getByName(categoryName: String): Optional[Category]

  def findByDisplayName(displayName: String): java.util.List[Category]

  def isSupportedAttribute(attributeName: String, categoryId: java.lang.Long): Boolean

  def isMandatoryAttribute(attributeName: String, categoryId: java.lang.Long): Boolean

  def getCategoryAttributes(categoryId: Long): Optional[java.util.List[AttributeMetadata]]

  def findAttributesByName(attributeName: String): java.util.List[AttributeMetadata]

  def findAttributesByName(attr: CategoryConstants.Attribute): java.util.List[AttributeMetadata] = findAttributesByName(attr.getName)

  /**
   * Exactly one match is required: zero matches or two or more matches both throw
   * IllegalArgumentException.
   */
  def findOneAttribute(attr: CategoryConstants.Attribute): AttributeMetadata = {
    val attributes = findAttributesByName(attr.getName)

    if (attributes.isEmpty) throw new IllegalArgumentException("no attribute found with name: " + attr.getName)
    if (attributes.size() > 1) throw new IllegalArgumentException("more than one attribute found with name: " + attr.getName)

    attributes.head
  }

  /**
   * When several attributes share the name, only the first one's type is reported.
   */
  def getAttributeType(attributeName: String): Optional[AttributeType] = {
    val attributes = findAttributesByName(attributeName)

    if (attributes.isEmpty) Optional.absent[AttributeType]() else Optional.of(attributes.head.getType)
  }

  def findAttributesByNameForGivenCategory(attributeName: String, categoryId: java.lang.Long): Optional[AttributeMetadata]

  def findAttributeValuesAssociatedWithCategory(categoryId: java.lang.Long): java.util.List[AttributeValueMetadata]

  def findAttributeById(id: Long): Option[AttributeMetadata]

  def getDependOnAttributeName(attribute: AttributeMetadata): Optional[String]

  /**
   * The first element of getHierarchy is taken as the level-one category; a null or empty
   * hierarchy gives absent.
   */
  def getL1CategoryFor(categoryId: java.lang.Long): Optional[Category] = {
    val hierarchy: java.util.List[Category] = getHierarchy(categoryId)
    if (hierarchy == null || hierarchy.isEmpty)
      Optional.absent[Category]()
    else
      Optional.fromNullable(hierarchy.get(0))
  }

  /**
   * Absent when the id is unknown or when the category's parent id does not resolve to a category.
   */
  def getParentOf(categoryId: java.lang.Long): Optional[Category] = {
    val category: Category = getCategory(categoryId).orNull
    val parent: Category = if (category == null) null else getCategory(category.getParentId).orNull
    Optional.fromNullable(parent)
  }

  /**
   * Ids come out in the same order as getFullPath returns its categories.
   */
  def getFromRootPathIds(catId: Long): Seq[java.lang.Long] = getFullPath(catId).map(_.getId)

  /**
   * One entry per attribute metadata of the category, so a type repeats if several attributes
   * share it; an unknown id gives an empty list.
   */
  def getAttributeTypesForCategory(categoryId: java.lang.Long): java.util.List[AttributeType] = {
    val category: Optional[Category] = getCategory(categoryId)
    if (category.isPresent)
      bufferAsJavaList(asScalaBuffer(category.get().getAttributeMetadata).map(_.getType))
    else
      Lists.newArrayList()
  }

  def getSortedChildrenOf(categoryId: java.lang.Long, comparator: Comparator[Category] = defaultComparator): java.util.List[Category] = {
    val categoryOption: Optional[Category] = getCategory(categoryId)
    if (!categoryOption.isPresent) {
      Lists.newArrayList()
    } else {
      // The children are copied into a new list so that sorting does not reorder the category's
      // own child list.
      val clonedChildren: java.util.List[Category] = Lists.newArrayList(categoryOption.get.getChildren)
      Collections.sort(clonedChildren, comparator)
      clonedChildren
    }
  }

  /**
   * Recursive: a category with null or empty children counts as a leaf and returns itself. For
   * example, A with children B (leaf) and C, where C has leaf child D, gives [B, D].
   */
  def getLeafChildren(categoryId: java.lang.Long): java.util.List[Category] = {
    if (getCategory(categoryId).isPresent) {
      val category: Category = getCategory(categoryId).get
      if (category.getChildren != null && !category.getChildren.isEmpty) {
        bufferAsJavaList(asScalaBuffer(category.getChildren).flatMap(cat => getLeafChildren(cat.getId)))
      } else {
        Lists.newArrayList(category)
      }
    } else {
      Lists.newArrayList()
    }
  }

  def getLeafChildrenIds(categoryId: java.lang.Long): java.util.Set[java.lang.Long] =
    // The set drops duplicate ids, and its iteration order is not that of the list.
    new java.util.HashSet[java.lang.Long](bufferAsJavaList(getLeafChildren(categoryId).map(leaf => leaf.getId)))

  def findLowestLevelCategoryForAttribute(name: String): Optional[Category] = {
    val categories = asScalaBuffer(findCategoriesByAttributeName(name))
    // No category carries the attribute, so there is nothing to pick.
    if (categories.isEmpty) {
      Optional.absent()
    } else {
      // the category with the smallest depth
      Optional.of(categories.min(new scala.math.Ordering[Category] {
        def compare(x: Category, y: Category) = x.getDepth.compareTo(y.getDepth)
      }))
    }
  }

  def findCategoriesByAttributeName(name: String): java.util.List[Category] = {
    // The name is lowercased and trimmed before lookup. Category ids that do not resolve become
    // empty sets and vanish, while a category linked to several matching attributes appears once
    // per attribute.
    val attributes: java.util.List[AttributeMetadata] = findAttributesByName(name.toLowerCase.trim)
    bufferAsJavaList(attributes.flatMap(_.getCategoryIds).map(getCategory(_)).flatMap(_.asSet()))
  }

  def getMigrationCategory(catId: Long): Optional[Category] = {
    val cat: Optional[Category] = getCategory(catId)
    if (cat.isPresent) {
      val migCat: Optional[Category] = Category.getMigrationCategory(cat.get, this)
      // A category with no migration target, or one that points to itself, has no migration
      // category.
      if (!migCat.isPresent || cat.get.getId.equals(migCat.get().getId)) {
        Optional.absent()
      } else {
        // Both ids are seeded as seen. For example, 5 migrates to 7, 7 to 9, and 9 back to 7: the
        // seen set {5,7} grows to {5,7,9}, 9's target 7 is already seen, and 9 is returned.
        findMigrationCategory(migCat.get(), Set(cat.get.getId, migCat.get.getId))
      }
    } else {
      Optional.absent()
    }
  }

  // follows migration targets until a category without one is reached, or one whose target was
  // already seen on the way, so that a cycle ends
  private def findMigrationCategory(cat: Category, seen: Set[java.lang.Long]): Optional[Category] = {
    val newCategory: Optional[Category] = Category.getMigrationCategory(cat, this)
    if (!newCategory.isPresent || seen.contains(newCategory.get.getId)) {
      Optional.of(cat)
    } else {
      findMigrationCategory(newCategory.get(), seen + newCategory.get.getId)
    }
  }

  def getCategoryVipMetadata(catId: java.lang.Long): java.util.Optional[VipMetadata] = {
    // The path is searched from its end backwards, so the last category in the path that has VIP
    // metadata is used. The result is a java.util.Optional, unlike the Guava Optional returned
    // elsewhere.
    getFullPath(catId).reverse.find(_.hasVipMetadata) match {
      case Some(category) => java.util.Optional.of(category.getVipMetadata)
      case None => java.util.Optional.empty()
    }
  }
}
