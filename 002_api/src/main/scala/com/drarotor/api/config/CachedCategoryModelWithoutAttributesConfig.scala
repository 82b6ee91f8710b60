/*
 * Builds a cached category model bean that holds only the category tree, with no attribute or VIP
 * metadata.
 */
package com.drarotor.api.config

import com.drarotor.api.category._
import org.springframework.context.annotation.{Configuration, Bean, Import}
import scala.collection.JavaConversions._
import org.springframework.beans.factory.annotation.{Value, Autowired}

@Configuration
@Import(Array(classOf[CategoryApiConfig]))
class CachedCategoryModelWithoutAttributesConfig {

  @Autowired
  var categoryReadApi: CategoryReadApi = _
  /**
   * Unlike the base configuration, this placeholder gives no default, so the property has to be
   * set.
   */
  @Value("${gumtree.category.api.cache.reload.interval}")
  private var cacheRefreshInterval: Long = 5000

  @Bean
  def categoryModel(): CategoryModel = {
    val factory = CategoryModelFactory(categoryReadApi, cacheRefreshInterval)
    factory.createWithoutAttributes
  }

}
