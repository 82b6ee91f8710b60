/*
 * Builds an in-memory index over a category tree and answers lookups against it. Construction
 * walks the tree once from the root, depth first. That walk fills the id, SEO-name and
 * display-name maps and writes depth, matching attribute metadata and VIP metadata onto each
 * Category. The attribute maps are built just before the walk and depend only on the attribute
 * collection. Queries then read these maps, and rebuild root-to-node paths by following parent ids
 * upward; those paths feed the breadcrumbs and the ancestry checks.
 */
package com.drarotor.api.category

import java.util

import com.google.common.base.Optional
import com.google.common.collect.Lists
import com.drarotor.api.category.domain.{AttributeMetadata, AttributeValueMetadata, Category, VipMetadata}

import scala.beans.BeanProperty
import scala.collection.JavaConverters._

/**
 * Vals in the class body are set up in textual order, so the maps declared below must stay above
 * the tree walk that fills them.
 */
class DefaultCategoryModel(
    private[this] val version: String,
    @BeanProperty private[this] val root: Category,
    @BeanProperty private[this] val attributes: Option[util.Collection[AttributeMetadata]] = None,
    @BeanProperty private[this] val vipMetadataCollection: Option[util.Collection[VipMetadata]] = None)
  extends CategoryModel {

  def this(version: String, root: Category, attributes: Option[util.Collection[AttributeMetadata]]) {
    this(version, root, attributes, None)
  }

  private val BREADCRUMB_DELIMITER = " > "

  /**
   * With duplicate ids or SEO names, the node visited later in the walk replaces the earlier one;
   * display names keep every node instead.
   */
  private val idToCategoryMap: util.Map[Long, Category] = new util.HashMap[Long, Category]
  private val seoNameToCategoryMap: util.Map[String, Category] = new util.HashMap[String, Category]
  private val displayNameToCategoryMap = new util.HashMap[String, util.List[Category]]

  private val nameToAttributesMap: Map[String, util.List[AttributeMetadata]] = getAttributesNamesToAttributesMap
  private val idToAttributeMap: Map[Long, AttributeMetadata] = createAttributeIdToAttributeMap
  private val categoryToAssociatedAttributesMap: Map[java.lang.Long, Seq[AttributeValueMetadata]] = createCategoryToAssociatedAttributesMap

  // Depth-first walk: visits the node first, then its children one level deeper.
  private def walkTreeUpDown(node: Category, level: Integer, f: (Category, Integer) => Unit) {
    // The root is visited at level 0, its children at 1, and so on, which is what
    // getCategoriesAtLevel and setDepth rely on.
    f(node, level)
    if (node.getChildren == null || node.getChildren.isEmpty) return
    for (child <- (node.getChildren.asScala)) {
      walkTreeUpDown(child, level + 1, f)
    }
  }

  // Visits the ancestors from the top down to the given node, then the node itself.
  private def walkTreeDownUp(node: Category, f: (Category) => Unit) {
    // Recursing before calling f puts the topmost ancestor first: for root R > A > B, walking from
    // B calls f on R, then A, then B.
    val parent = getParent(node)
    parent match {
      case Some(parentCat) => walkTreeDownUp(parentCat, f)
      case None => None
    }
    f(node)
  }

  private def getParent(category: Category): Option[Category] = {
    // The upward walk stops at the root even if it has a parent id, at a null parent id, or at a
    // parent id not present in the tree.
    if (category != root && category.getParentId != null) {
      val parent: Category = idToCategoryMap.get(category.getParentId)
      if (parent != null) {
        return Some(parent)
      }
    }
    None
  }

  private def findAttributesForCategory(catId: java.lang.Long) = {
    // Gives an empty list when no attribute collection was supplied or none lists this category
    // id.
    attributes.map(attrColl => attrColl.asScala.filter(x => x.getCategoryIds.contains(catId)).toList).getOrElse(Nil).asJava
  }

  private def findVipForCategory(catId: java.lang.Long): Option[VipMetadata] = {
    // The first VIP entry whose category id matches wins; later matches are ignored.
    vipMetadataCollection.flatMap(vipColl => vipColl.asScala.find(_.getCategoryId() == catId))
  }

  /**
   * This mutates the Category objects passed in, so the same instances seen by callers gain depth
   * and metadata.
   */
  private def processTreeNode(category: Category, level: Integer) {
    idToCategoryMap.put(category.getId, category)
    seoNameToCategoryMap.put(category.getSeoName, category)

    putCategoryToDisplayNamesMap(category)
    category.setDepth(level)
    // When no attribute collection was supplied, the node's own attribute metadata is left as it
    // was.
    if (attributes.isDefined) {
      category.setAttributeMetadata(findAttributesForCategory(category.getId))
    }
    findVipForCategory(category.getId).foreach(category.setVipMetadata(_))
  }

  // Runs once in the constructor, after all map fields above are initialised.
  walkTreeUpDown(root, 0, processTreeNode)

  private def getAttributesNamesToAttributesMap() = {
    val emptyMap = Map[String, util.List[AttributeMetadata]]()
    attributes.isDefined match {
      case true =>
        attributes.get.asScala.foldLeft(emptyMap)(
          (map, attr) => {
            // Keyed by the lower-cased name, as findAttributesByName looks it up. Lists are mutated in
            // place. The same list instance is what findAttributesByName returns.
            val name = Option(attr.getName).map(_.toLowerCase).orNull
            val attrsList: util.List[AttributeMetadata] =  map.getOrElse(name,  Lists.newArrayList[AttributeMetadata]())
            attrsList.add(attr)
            map.updated(name, attrsList)
          })
      // Without an attribute collection, every name lookup falls back to a fresh empty list.
      case false => emptyMap
    }
  }

  private def createAttributeIdToAttributeMap() = {
    val emptyMap = Map[Long, AttributeMetadata]()
    attributes.isDefined match {
      case true =>
        attributes.get.asScala.foldLeft(emptyMap)(
          (map, attr) => map.updated(attr.getId, attr))
      case false => emptyMap
    }
  }

  private def createCategoryToAssociatedAttributesMap(): Map[java.lang.Long, Seq[AttributeValueMetadata]] = {
    attributes.map{ attributesInstance =>
      val attrValueMappings: Iterable[(java.lang.Long, AttributeValueMetadata)] = for {
        // Null attributes and values without an associated category id are skipped, then the
        // values are grouped by that category id.
        attr <- attributesInstance.asScala if attr != null
        attrValue <- attr.getValues.asScala if attrValue.getAssociatedCategoryId != null
      } yield (attrValue.getAssociatedCategoryId, attrValue)
      attrValueMappings.toSeq.groupBy(_._1).mapValues(_.map(_._2))
    }.getOrElse(Map[java.lang.Long, Seq[AttributeValueMetadata]]())
  }

  private def putCategoryToDisplayNamesMap(category: Category) {
    val list: util.List[Category] = displayNameToCategoryMap.get(category.getDisplayName)
    if (list == null) {
      // The first node with a display name gets a new list; later nodes with the same name are
      // appended in walk order.
      displayNameToCategoryMap.put(category.getDisplayName, Lists.newArrayList(category))
    }
    else {
      list.add(category)
    }
  }

  override def getRootCategory: Category = root

  override def getCategoryAttribute: Optional[util.Collection[AttributeMetadata]] =  {
    if (attributes.isDefined) Optional.of(attributes.get) else Optional.absent()
  }

  override def getVersion(): String = version

  override def getCategory(id: java.lang.Long): Optional[Category] = {
    Optional.fromNullable(idToCategoryMap.get(id))
  }

  /**
   * Excludes the root: for R > A > B, getHierarchy(B) is [A, B]. An unknown id gives an empty
   * list.
   */
  override def getHierarchy(id: java.lang.Long): util.List[Category] = {
    val path: util.List[Category] = new util.ArrayList[Category]()
    val category: Category = idToCategoryMap.get(id)
    if (category != null) {
      walkTreeDownUp(category, (c => if (!c.equals(root)) path.add(c)))
    }
    path
  }

  /**
   * Same as getHierarchy but keeps the root, so getFullPath(B) is [R, A, B].
   */
  override def getFullPath(id: java.lang.Long): util.List[Category] = {
    val path: util.List[Category] = new util.ArrayList[Category]()
    val category: Category = idToCategoryMap.get(id)
    if (category != null) {
      walkTreeDownUp(category, (c => path.add(c)))
    }
    path
  }

  override def getAllCategories(): util.List[Category] = {
    val all: util.List[Category] = new util.ArrayList[Category]()
    // Pre-order over the whole tree, leaving out only the root.
    walkTreeUpDown(root, 0, (c, l) => if (!c.equals(root)) all.add(c))
    all
  }

  override def getCategoriesAtLevel(level: Integer): util.List[Category] = {
    // Level 0 returns just the root; unlike getAllCategories, the root is not filtered out.
    getCategories((c, l) => l == level)
  }

  private def getCategories(filter: (Category, Integer) => Boolean): util.List[Category] = {
    val result: util.List[Category] = new util.ArrayList[Category]()
    walkTreeUpDown(root, 0, (c, l) =>  if (filter(c, l)) result.add(c))
    result
  }

  override def getBreadcrumb(categoryId: java.lang.Long, separator: String = BREADCRUMB_DELIMITER): String = {
    doBreadcrumb(categoryId, separator)
  }

  /**
   * Uses getHierarchy, so the root name is left out: for R > A > B this gives "A > B".
   */
  override def getBreadcrumb(categoryId: java.lang.Long): String = {
    doBreadcrumb(categoryId, BREADCRUMB_DELIMITER)
  }

  override def getFullBreadcrumb(categoryId: java.lang.Long): String = {
    // Uses getFullPath, so the root name is included: "R > A > B".
    doBreadcrumb(getFullPath(categoryId), BREADCRUMB_DELIMITER)
  }

  private def doBreadcrumb(categoryId: java.lang.Long, delimiter: String): String = {
    doBreadcrumb(getHierarchy(categoryId), delimiter)
  }

  private def doBreadcrumb(path: util.List[Category], delimiter: String): String = {
    // An unknown id yields an empty path and so an empty string rather than an error.
    if (path == null || path.isEmpty) {
      ""
    } else {
      path.asScala.map(_.getName).mkString(delimiter)
    }
  }

  override def isChild(parent: Long, child: Long): Boolean = {
    val parentCategory = idToCategoryMap.get(parent)
    val childCategory = idToCategoryMap.get(child)

    // A category is never its own child here; equal ids go through isChildOrEqual instead.
    if (parentCategory != null && childCategory != null && !parentCategory.equals(childCategory)) {
      val path: util.List[Category] = getFullPath(child)
      if (path != null && !path.isEmpty) {
        // True when parent appears anywhere above child, not only as the direct parent.
        return path.contains(parentCategory)
      }
    }

    false
  }

  override def isChildOrEqual(parent: Long, child: Long): Boolean = {
    parent == child || isChild(parent, child)
  }

  override def getByName(categoryName: String): Optional[Category] = {
    Optional.fromNullable(seoNameToCategoryMap.get(categoryName))
  }

  override def findByDisplayName(displayName: String): util.List[Category] = {
    val list: util.List[Category] = displayNameToCategoryMap.get(displayName)
    // When the name is present, the stored list itself is returned, not a copy.
    if (list == null) Lists.newArrayList[Category]() else list
  }

  override def isSupportedAttribute(attributeName: String, categoryId: java.lang.Long): Boolean = {
    val category: Optional[Category] = getCategory(categoryId)
    if (category.isPresent) category.get.findAttribute(attributeName).isPresent else false
  }

  override def isMandatoryAttribute(attributeName: String, categoryId: java.lang.Long): Boolean = {
    val category = getCategory(categoryId)
    if (category.isPresent) {
      // Matches names ignoring case, whereas findAttributesByNameForGivenCategory compares names
      // exactly.
      val attribute = category.get.getAttributeMetadata.asScala.find(_.getName.equalsIgnoreCase(attributeName))
      attribute.isDefined && attribute.get.isRequired
    } else {
      false
    }
  }

  override def getCategoryAttributes(categoryId: Long): Optional[util.List[AttributeMetadata]] = {
    val category: Optional[Category] = getCategory(categoryId)
    if (category.isPresent) Optional.of(category.get.getAttributeMetadata)
    else Optional.absent()
  }

  override def findAttributesByName(attributeName: String): util.List[AttributeMetadata] = {
    // Lower-cases the query to match the keys built in getAttributesNamesToAttributesMap; a null
    // name throws here.
    nameToAttributesMap.getOrElse(attributeName.toLowerCase, Lists.newArrayList[AttributeMetadata]())
  }

  override def findAttributeById(id: Long): Option[AttributeMetadata] = {
    idToAttributeMap.get(id)
  }

  override def getDependOnAttributeName(attribute: AttributeMetadata): Optional[String] = {
    if (attribute != null && attribute.getDependsOn != null) {
      // The depends-on value is treated as an attribute id; a dangling id gives an absent result.
      val dependOnAttribute: Option[AttributeMetadata] = findAttributeById(attribute.getDependsOn)
      if (dependOnAttribute.isDefined) {
        return Optional.of(dependOnAttribute.get.getName)
      }
    }

    Optional.absent()
  }

  override def findAttributesByNameForGivenCategory(attributeName: String, categoryId: java.lang.Long): Optional[AttributeMetadata] = {
    val category: Category = idToCategoryMap.get(categoryId)
    Option(category).flatMap(_.getAttributeMetadata.asScala.find(_.getName == attributeName)) match {
      case Some(value: AttributeMetadata) => Optional.of(value)
      case None => Optional.absent()
    }
  }

  override def findAttributeValuesAssociatedWithCategory(categoryId: java.lang.Long): util.List[AttributeValueMetadata] = {
    // Categories with no associated values get a new empty list.
    categoryToAssociatedAttributesMap.get(categoryId).map(_.asJava)
      .getOrElse(new util.ArrayList[AttributeValueMetadata](0))
  }

  override def equals(o: Any): Boolean = {
    o match {
      case other: DefaultCategoryModel => {
        // Equality looks only at the root and the attribute collection; version and VIP metadata
        // are not compared.
        other.getRootCategory == this.root &&
          other.getCategoryAttribute == getCategoryAttribute
      }
      case _ => false
    }
  }

  /**
   * Built from the same two parts as equals, so equal models hash alike.
   */
  override def hashCode(): Int = 31 * (getRootCategory.hashCode + getCategoryAttribute.hashCode)
}
