package com.drarotor.example

import com.drarotor.api.category.CategoryModel
import com.drarotor.api.config.EnabledCategoriesOnlyCategoryApiConfig
import com.drarotor.api.config.stub.StubCategoryApiProfileConfig
import org.springframework.context.annotation.AnnotationConfigApplicationContext

import scala.collection.JavaConverters._

/**
 * Prints the full breadcrumb and the attribute names of each category id given. The profile is
 * chosen with -Dspring.profiles.active: prod reads the category service, stub the bundled files.
 */
object CategoryExample {
  def main(args: Array[String]): Unit = {
    val context = new AnnotationConfigApplicationContext(
      classOf[EnabledCategoriesOnlyCategoryApiConfig], classOf[StubCategoryApiProfileConfig])
    val model = context.getBean(classOf[CategoryModel])
    for (id <- args.map(java.lang.Long.valueOf)) {
      val attributes = model.getCategoryAttributes(id)
      if (attributes.isPresent) {
        println(s"$id: ${model.getFullBreadcrumb(id)} [${attributes.get.asScala.map(_.getName).mkString(", ")}]")
      } else {
        println(s"$id: no such category")
      }
    }
    context.close()
    // closing stops the reloading model's change monitor only after its current sleep, and exec:java
    // would interrupt that sleep and report it as an error
    sys.exit(0)
  }
}
