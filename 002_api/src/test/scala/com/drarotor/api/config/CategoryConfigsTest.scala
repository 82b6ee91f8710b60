/*
 * Builds Spring contexts from the API configuration classes under chosen profiles and properties
 * and checks which CategoryModel each one produces. Most contexts read from a local HTTP stub
 * whose port goes in through the properties map. The last test copies the data to a temporary
 * folder, edits it while the model runs, and polls until the model picks up the change.
 */
package com.drarotor.api.config

import java.io.File
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.{Files, Path}

import com.drarotor.api.category.{CategoryModel, CategoryReadApi, OnChangeReloadingCategoryModel}
import com.drarotor.api.category.stub.CategoryReadApiSimpleStub
import com.drarotor.api.config.stub.{CategoryApiStubConfig, StubCategoryApiProfileConfig}
import com.drarotor.stubs.CategoryServiceStub
import org.junit.Assert._
import org.junit.{After, Test}
import org.springframework.beans.factory.BeanCreationException
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import org.springframework.core.env.MapPropertySource

import scala.collection.JavaConverters._

class CategoryConfigsTest {

  /**
   * Stays null until serve runs, so the cleanup stops a server only when one was started.
   */
  private var server: CategoryServiceStub = _

  @After
  def stopServer(): Unit = if (server != null) server.stop()

  /**
   * Starts the stub on a free port and returns the port as the property that points the
   * configuration at it.
   */
  private def serve(folder: File): Map[String, AnyRef] = {
    server = new CategoryServiceStub(0, folder).start()
    Map("gumtree.category.api.port" -> server.getPort.toString)
  }

  /**
   * Profiles and properties must be set before refresh, which creates the beans. addFirst puts the
   * test properties ahead of every other source.
   */
  private def context(properties: Map[String, AnyRef], profiles: String*)(configs: Class[_]*) = {
    val context = new AnnotationConfigApplicationContext()
    context.getEnvironment.setActiveProfiles(profiles: _*)
    context.getEnvironment.getPropertySources.addFirst(new MapPropertySource("test", properties.asJava))
    context.register(configs: _*)
    context.refresh()
    context
  }

  private def modelOf(context: AnnotationConfigApplicationContext) = context.getBean(classOf[CategoryModel])

  @Test
  def stubProfileReadsTheBundledFiles(): Unit = {
    val stub = context(Map(), "stub")(classOf[StubCategoryApiProfileConfig], classOf[CategoryApiStubConfig])
    val model = modelOf(stub)
    assertEquals("stubbed-version", model.getVersion)
    assertEquals("All Categories > For Sale > Computers > Laptops", model.getFullBreadcrumb(4661L))
    assertTrue(stub.getBean(classOf[CategoryReadApi]).isInstanceOf[CategoryReadApiSimpleStub])
  }

  @Test
  def prodProfileLeavesOutDisabledCategories(): Unit = {
    // Under the prod profile category 4670 is kept, 4680 is left out, and the model is the
    // reloading one.
    val model = modelOf(context(serve(new File("../stubs/data")), "prod")(classOf[EnabledCategoriesOnlyCategoryApiConfig]))
    assertTrue(model.isInstanceOf[OnChangeReloadingCategoryModel])
    assertTrue(model.getCategory(4670L).isPresent)
    assertFalse(model.getCategory(4680L).isPresent)
    assertEquals(List("price"), model.getCategoryAttributes(4670L).get.asScala.map(_.getName))
  }

  @Test
  def modelWithoutAttributesNeedsTheReloadInterval(): Unit = {
    val properties = serve(new File("../stubs/data"))
    // Without attributes, the model has no category attribute data and answers an empty list
    // rather than absent for a known category.
    val model = modelOf(context(properties + ("gumtree.category.api.cache.reload.interval" -> "1000"))(
      classOf[CachedCategoryModelWithoutAttributesConfig]))
    assertTrue(model.getCategory(9311L).isPresent)
    assertFalse(model.getCategoryAttribute.isPresent)
    assertTrue(model.getCategoryAttributes(9311L).get.isEmpty)
    try {
      // The same configuration without the reload interval fails while creating beans.
      context(properties)(classOf[CachedCategoryModelWithoutAttributesConfig])
      fail("built without a reload interval")
    } catch {
      case _: BeanCreationException =>
    }
  }

  @Test
  def cachedModelReloadsWhenTheDataChanges(): Unit = {
    // The files are copied so that the edit below changes only this test's copy of the data.
    val folder = Files.createTempDirectory("categories")
    for (file <- new File("../stubs/data").listFiles) Files.copy(file.toPath, folder.resolve(file.getName))
    // A 100 ms reload interval keeps the wait for the change short.
    val model = modelOf(context(serve(folder.toFile) + ("gumtree.category.api.cache.reload.interval" -> "100"))(
      classOf[CachedCategoryModelConfig]))
    val version = model.getVersion
    assertTrue(model.getCategory(4680L).isPresent)
    addCategory(folder.resolve("category-tree.json"))
    // Polls every 50 ms for up to 10 seconds; a timeout leaves the breadcrumb check to fail.
    val deadline = System.currentTimeMillis + 10000
    while (!model.getCategory(777L).isPresent && System.currentTimeMillis < deadline) Thread.sleep(50)
    assertEquals("All Categories > Added", model.getFullBreadcrumb(777L))
    assertNotEquals(version, model.getVersion)
  }

  private def addCategory(tree: Path): Unit = {
    // Inserts category 777 at the head of the first children array in the file. The asserted
    // breadcrumb shows that array belongs to the root. The pattern must match the file's exact
    // spacing, or nothing is inserted.
    val json = new String(Files.readAllBytes(tree), UTF_8)
      .replaceFirst("\"children\": \\[", "\"children\": [{\"id\": 777, \"name\": \"Added\", \"seo_name\": \"added\"},")
    Files.write(tree, json.getBytes(UTF_8))
  }
}
