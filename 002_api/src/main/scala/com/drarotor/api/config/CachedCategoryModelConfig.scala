/*
 * Supplies the cached model configuration with no exclusion filters, so the full category tree is
 * loaded.
 */
package com.drarotor.api.config

import org.springframework.context.annotation.{Configuration, Import}
import scala.collection.JavaConversions.mapAsJavaMap
import java.util

@Configuration
@Import(Array(classOf[CategoryApiConfig]))
@Deprecated
class CachedCategoryModelConfig extends CachedCategoryModelConfigBase {
  protected def filterOut(): util.Map[String, Object] = Map.empty[String, Object]
}
