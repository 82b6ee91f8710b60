/*
 * Builds the cached category model bean from the injected read API and a refresh interval, and
 * leaves the choice of exclusion filters to each subclass.
 */
package com.drarotor.api.config

import com.drarotor.api.category._
import org.springframework.context.annotation.{Configuration, Bean, Import}
import scala.collection.JavaConversions._
import org.springframework.beans.factory.annotation.{Value, Autowired}
import java.util

@Configuration
@Import(Array(classOf[CategoryApiConfig]))
abstract class CachedCategoryModelConfigBase {

  @Autowired
  var categoryReadApi: CategoryReadApi = _
  /**
   * Falls back to 5000 when the property is absent.
   */
  @Value("${gumtree.category.api.cache.reload.interval:5000}")
  var cacheRefreshInterval: Long = 5000

  /**
   * A null or empty map makes the loader request the whole tree instead of the filtered one.
   */
  protected def filterOut(): util.Map[String, Object]

  @Bean
  def categoryModel(): CategoryModel = {
    val factory = CategoryModelFactory(categoryReadApi, cacheRefreshInterval)
    factory.createWithFilters(filterOut())
  }

}
