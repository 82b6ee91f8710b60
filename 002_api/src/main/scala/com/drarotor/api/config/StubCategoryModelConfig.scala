/*
 * Builds the CategoryModel bean from JSON files on the classpath. Three resource beans point at
 * the category tree, attribute metadata and VIP metadata files. categoryModel reads them with the
 * category object mapper into a DefaultCategoryModel tagged with a fixed version string.
 */
package com.drarotor.api.config

import com.drarotor.api.category.domain.{AttributeMetadata, Category, VipMetadata}
import com.drarotor.api.category.{CategoryMapperFactory, CategoryModel, DefaultCategoryModel}
import org.springframework.context.annotation.{Bean, Configuration}
import org.springframework.core.io.ClassPathResource
import scala.collection.JavaConverters._

@Configuration
class StubCategoryModelConfig {

  val modelVersion = "stubbed-version"

  @Bean
  def categoriesResource: ClassPathResource = {
    new ClassPathResource("category-tree.json")
  }

  @Bean
  def categoriesAttributesResource: ClassPathResource = {
    new ClassPathResource("category-attributes-with-id.json")
  }

  @Bean
  def categoriesVipsResource: ClassPathResource = {
    new ClassPathResource("category-vips.json")
  }

  @Bean
  def categoryModel(): CategoryModel = {

    val json = new CategoryMapperFactory().create

    // The tree file is parsed as one root Category; if the file is missing or the JSON is
    // malformed, this throws and the bean cannot be created.
    val categoryRoot = json.readValue(categoriesResource.getInputStream, classOf[Category])

    // Attribute and VIP metadata are attached only when both resources are non-null; otherwise
    // both are passed as None.
    if(categoriesAttributesResource!= null && categoriesVipsResource!=null){

      val attributes = Some(json.readValue(categoriesAttributesResource.getInputStream, classOf[Array[AttributeMetadata]]).toSeq.asJava)
      val vips = Some(json.readValue(categoriesVipsResource.getInputStream, classOf[Array[VipMetadata]]).toSeq.asJava)

      return new DefaultCategoryModel(version = modelVersion, root = categoryRoot, attributes = attributes, vipMetadataCollection = vips)
    }else{
      return new DefaultCategoryModel(version = modelVersion, root = categoryRoot, attributes = None, vipMetadataCollection = None)
    }
  }
}
