/*
 * Wraps a CategoryModel and sends each query to whichever model is current, swapping that model
 * whenever Spring delivers a CategoryConfigChangedEvent. The constructor argument is the first
 * delegate, and each event replaces it with the event's model, with no locking. Readers therefore
 * see the old model until the write and the new one after it. On context shutdown, destroy stops
 * the attached change monitor, if one was set.
 */
package com.drarotor.api.category

import com.google.common.base.Optional
import java.lang.Long
import java.util.Collection
import com.drarotor.api.category.domain.{AttributeValueMetadata, AttributeMetadata, Category}
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.DisposableBean
import org.springframework.context.ApplicationListener
import scala.beans.BeanProperty

/**
 * The categoryModel bean property keeps returning the constructor argument, not the current
 * delegate after a reload.
 */
class OnChangeReloadingCategoryModel(@BeanProperty val categoryModel: CategoryModel) extends CategoryModel with ApplicationListener[CategoryConfigChangedEvent] with DisposableBean {

  /**
   * The logger is named after CategoryConfigChangeMonitor, so reload messages appear under that
   * class's logger.
   */
  private val LOGGER = LoggerFactory.getLogger(classOf[CategoryConfigChangeMonitor])
  /**
   * Volatile makes a swap done on the event thread visible to other threads. Each method reads the
   * field once, but a sequence of calls can span a swap and mix two model versions.
   */
  @volatile private var _categoryModel: CategoryModel = categoryModel

  /**
   * The monitor that CategoryModelFactory started for this model. Spring calls destroy when the
   * context closes, and that stops the monitor.
   */
  private[api] var monitor: Option[CategoryConfigChangeMonitor] = None

  /**
   * Nothing happens when no monitor was attached.
   */
  override def destroy(): Unit = monitor.foreach(_.destroy())

  override def onApplicationEvent(event: CategoryConfigChangedEvent) = {
    // The version is read before the assignment below, so the message shows the old and the new
    // version.
    LOGGER.info("Updating category model from version " + getVersion + " to " + event.categoryModel.getVersion)
    // The event's model is taken unconditionally, with no version comparison, so an event carrying
    // an older version still replaces the current one.
    _categoryModel = event.categoryModel
  }

  override def getVersion: String = _categoryModel.getVersion

  override def getRootCategory: Category = _categoryModel.getRootCategory

  override def getCategoryAttribute: Optional[Collection[AttributeMetadata]] = _categoryModel.getCategoryAttribute

  /**
   * The bare Long in this file is java.lang.Long because of the import, whereas isChild and the
   * id-based attribute lookups take primitive scala.Long.
   */
  override def getCategory(id: Long): Optional[Category] = _categoryModel.getCategory(id)

  override def getHierarchy(id: Long): java.util.List[Category] = _categoryModel.getHierarchy(id)

  override def getFullPath(id: Long): java.util.List[Category] = _categoryModel.getFullPath(id)

  override def getAllCategories(): java.util.List[Category] = _categoryModel.getAllCategories

  override def getCategoriesAtLevel(level: Integer): java.util.List[Category] = _categoryModel.getCategoriesAtLevel(level)

  override def getBreadcrumb(categoryId: Long, sep: String): String = _categoryModel.getBreadcrumb(categoryId, sep)

  override def getBreadcrumb(categoryId: Long): String = _categoryModel.getBreadcrumb(categoryId)

  override def getFullBreadcrumb(categoryId: Long): String = _categoryModel.getFullBreadcrumb(categoryId)

  override def getByName(categoryName: String): Optional[Category] = _categoryModel.getByName(categoryName)

  override def findByDisplayName(displayName: String): java.util.List[Category] = _categoryModel.findByDisplayName(displayName)

  override def isChild(parent: scala.Long, child: scala.Long): Boolean = _categoryModel.isChild(parent, child)

  override def isChildOrEqual(parent: scala.Long, child: scala.Long): Boolean = _categoryModel.isChildOrEqual(parent, child)

  override def isSupportedAttribute(attributeName: String, categoryId: Long): Boolean = _categoryModel.isSupportedAttribute(attributeName, categoryId)

  override def isMandatoryAttribute(attributeName: String, categoryId: Long): Boolean = _categoryModel.isMandatoryAttribute(attributeName, categoryId)

  override def getCategoryAttributes(categoryId: scala.Long): Optional[java.util.List[AttributeMetadata]] = _categoryModel.getCategoryAttributes(categoryId)

  override def findAttributesByName(attributeName: String): java.util.List[AttributeMetadata] = _categoryModel.findAttributesByName(attributeName)

  override def findAttributeById(id: scala.Long): Option[AttributeMetadata] = _categoryModel.findAttributeById(id)

  override def getDependOnAttributeName(attribute: AttributeMetadata): Optional[String] = _categoryModel.getDependOnAttributeName(attribute)

  def findAttributesByNameForGivenCategory(attributeName: String, categoryId: Long): Optional[AttributeMetadata] = _categoryModel.findAttributesByNameForGivenCategory(attributeName, categoryId)

  override def findAttributeValuesAssociatedWithCategory(categoryId: Long): java.util.List[AttributeValueMetadata] = _categoryModel.findAttributeValuesAssociatedWithCategory(categoryId)
}
