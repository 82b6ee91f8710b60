/*
 * Active only under the prod and prod-catsapi profiles, this config imports CategoryApiConfig. It
 * supplies CachedCategoryModelConfigBase with CategoryModelFactory's disabled-category filter map.
 */
package com.drarotor.api.config

import java.util

import org.springframework.context.annotation.{Configuration, Import, Profile}

@Profile(Array("prod", "prod-catsapi"))
@Configuration
@Import(Array(classOf[CategoryApiConfig]))
@Deprecated()
class EnabledCategoriesOnlyCategoryApiConfig extends CachedCategoryModelConfigBase {
  override def filterOut(): util.Map[String, AnyRef] = {
    CategoryModelFactory.filterOutDisabledCategories
  }
}
