// Stand-in for the maker's common library, which is not served: the JSON mapper of the category
// service, whose names are snake_case (seo_name, category_ids, attribute_groups).
package com.drarotor.common.util.json

import org.codehaus.jackson.annotate.{JsonAutoDetect, JsonMethod}
import org.codehaus.jackson.map.{ObjectMapper, PropertyNamingStrategy}

class SnakeCaseObjectMapperFactory {

  /**
   * camelCase members are read and written under snake_case names. Fields are seen whatever their
   * visibility, so classes without setters, such as VipMetadata, are read too.
   */
  def create: ObjectMapper = {
    val mapper = new ObjectMapper
    mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES)
    mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY)
    mapper
  }
}
