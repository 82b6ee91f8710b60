/*
 * Builds category models that load from the read API and pairs each one with a change monitor
 * given the refresh interval. The three public methods differ only in the loader and the model
 * class. One loader fetches the tree, the attributes and the VIP metadata, with optional exclusion
 * filters, and the other fetches the tree alone. Each method loads once, wraps the result in a
 * model, and then hands the model's version, the loader and the model to a started monitor.
 */
package com.drarotor.api.config

import com.drarotor.api.category._
import scala.collection.JavaConversions._
import java.util
import com.drarotor.api.common.Versioned
import com.drarotor.api.category.domain.{AttributeMetadata, Category}
import com.google.common.collect.ImmutableMap

/**
 * Each create call loads the model synchronously and starts its own monitor, which the model keeps
 * and stops when it is destroyed. Calling one twice runs two monitors.
 */
case class CategoryModelFactory(categoryReadApi: CategoryReadApi, cacheRefreshInterval: Long) {

  def createWithFilters(exclusionFilters: util.Map[String, Object]): CategoryModel = {
    val loader = createLoader(exclusionFilters)
    // The first load runs here on the caller's thread, so a failing API call propagates out of the
    // factory method before any monitor exists.
    val categoryModel = new OnChangeReloadingCategoryModel(loader.load())
    val monitor = new CategoryConfigChangeMonitor(categoryModel.getVersion, cacheRefreshInterval, loader, categoryModel)
    monitor.startUp()
    categoryModel.monitor = Some(monitor)
    categoryModel
  }

  def createWithoutFilters(): UnfilteredCategoryModel = {
    // An empty map sends the loader to the unfiltered tree.
    val loader = createLoader(util.Collections.emptyMap())
    val categoryModel = new UnfilteredCategoryModel(loader.load())
    val monitor = new CategoryConfigChangeMonitor(categoryModel.getVersion, cacheRefreshInterval, loader, categoryModel)
    monitor.startUp()
    categoryModel.monitor = Some(monitor)
    categoryModel
  }

  def createWithoutAttributes: CategoryModel = {
    val loader = createLoaderWithoutAttributes
    val categoryModel = new OnChangeReloadingCategoryModel(loader.load())
    val monitor = new CategoryConfigChangeMonitor(categoryModel.getVersion, cacheRefreshInterval, loader, categoryModel)
    monitor.startUp()
    categoryModel.monitor = Some(monitor)
    categoryModel
  }

  private def createLoader(exclusionFilters: util.Map[String, Object]): CategoryModelLoader =
    new CategoryModelLoader {

      def load(): DefaultCategoryModel = {
        val versionedCategoryTree = getFilteredCategoryTree
        val versionedCategoryAttributes = categoryReadApi.categoryAttributes
        val versionedCategoryVipMetadata = categoryReadApi.categoryVipMetadata
        // The model gets a version only when the tree and attribute versions match: "7" and "7"
        // give "7", while "7" and "8" give null. The VIP metadata version is never compared.
        val commonVersion = getCommonVersion(versionedCategoryTree, versionedCategoryAttributes)
        new DefaultCategoryModel(commonVersion,
          versionedCategoryTree.getData,
          Some(versionedCategoryAttributes.getData),
          Some(versionedCategoryVipMetadata.getData))
      }

      // Asks the API for its current version on every call, separately from the versions carried
      // by the loaded data.
      def version(): String = categoryReadApi.version

      private def getFilteredCategoryTree: Versioned[Category] = {
        // Null or empty filters fall back to the full tree.
        if (exclusionFilters != null && !exclusionFilters.isEmpty) {
          categoryReadApi.categoryTreeFilterOut(exclusionFilters)
        } else {
          categoryReadApi.categoryTree
        }
      }

      private def getCommonVersion(categoryTree: Versioned[Category], attributes: Versioned[util.Collection[AttributeMetadata]]): String = {
        val version = categoryTree.getVersion
        if (version == attributes.getVersion) {
          return categoryTree.getVersion
        }
        return null
      }
    }

  private def createLoaderWithoutAttributes =
    new CategoryModelLoader {

      def load(): DefaultCategoryModel = {
        val versionedCategoryTree = categoryReadApi.categoryTree
        // Here the tree's own version becomes the model version, and both the attributes and the
        // VIP metadata are left as None.
        new DefaultCategoryModel(versionedCategoryTree.getVersion,
          versionedCategoryTree.getData,
          None,
          None)
      }

      def version(): String = categoryReadApi.version

    }

}

object CategoryModelFactory {
  /**
   * Passed as exclusion filters, this filters out categories with enabled = false.
   */
  val filterOutDisabledCategories: util.Map[String, AnyRef] = ImmutableMap.of[String, AnyRef]("enabled", java.lang.Boolean.FALSE)
}
