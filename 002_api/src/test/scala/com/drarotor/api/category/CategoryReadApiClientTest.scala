/*
 * Runs the category read client against a local HTTP stub serving the files in ../stubs/data. The
 * tests check that tree, attribute and VIP metadata answers carry the service version, that
 * children come back in a fixed order, that filtering removes disabled categories, and that
 * lookups by id work. JUnit builds a new instance for each test, so each test starts its own
 * server.
 */
package com.drarotor.api.category

import java.io.File

import com.drarotor.api.category.domain.{AttributeType, Category}
import com.drarotor.api.config.CategoryReadApiFactory
import com.drarotor.stubs.CategoryServiceStub
import org.apache.http.client.HttpResponseException
import org.junit.Assert._
import org.junit.{After, Test}

import scala.collection.JavaConverters._

class CategoryReadApiClientTest {

  /**
   * Port 0 lets the stub take a free port; the data folder is resolved against the working
   * directory.
   */
  private val server = new CategoryServiceStub(0, new File("../stubs/data")).start()
  private val client = CategoryReadApiFactory("localhost", server.getPort, 5000, 5000, 1).create

  /**
   * Stops the server this instance started, so ports and threads do not pile up across tests.
   */
  @After
  def stopServer(): Unit = server.stop()

  /**
   * Throws NoSuchElementException when no child has that name, which fails the test.
   */
  private def child(parent: Category, name: String) = parent.getChildren.asScala.find(_.getName == name).get

  private def childNames(parent: Category) = parent.getChildren.asScala.map(_.getName).toList

  @Test
  def categoryTreeIsVersionedAndSortedAtEveryLevel(): Unit = {
    val tree = client.categoryTree()
    assertEquals(client.version(), tree.getVersion)
    // The version is a 40-character string and matches what version() reports.
    assertEquals(40, tree.getVersion.length)
    val root = tree.getData
    assertEquals(List("Motors", "For Sale", "Jobs", "Community"), childNames(root))
    assertEquals(List("Computers", "Old Stuff", "Assorted Other Items"), childNames(child(root, "For Sale")))
    assertEquals(List("Cars", "Motorbikes", "Vans"), childNames(child(root, "Motors")))
    // Children in the returned tree carry their parent's id.
    assertEquals(2551L, child(child(root, "Motors"), "Cars").getParentId.longValue)
  }

  @Test
  def filterOutDropsTheDisabledCategory(): Unit = {
    // Categories whose enabled field equals false are removed, so Old Stuff drops out of For Sale.
    val tree = client.categoryTreeFilterOut(Map[String, Object]("enabled" -> java.lang.Boolean.FALSE).asJava)
    assertEquals(client.version(), tree.getVersion)
    assertEquals(List("Computers", "Assorted Other Items"), childNames(child(tree.getData, "For Sale")))
  }

  @Test
  def attributesAndVipMetadataCarryTheVersion(): Unit = {
    val attributes = client.categoryAttributes()
    assertEquals(client.version(), attributes.getVersion)
    val types = attributes.getData.asScala.map(a => a.getName -> a.getType).toMap
    assertEquals(AttributeType.LONG, types("price"))
    assertEquals(AttributeType.ENUM, types("vehicle_make"))
    val vips = client.categoryVipMetadata()
    assertEquals(client.version(), vips.getVersion)
    assertEquals(List(2551L, 10442L), vips.getData.asScala.map(_.getCategoryId.longValue))
  }

  @Test
  def lookupsByIdAndTheVirtualTree(): Unit = {
    assertEquals(List("price", "vehicle_make", "vehicle_model"), client.attributeMetadataForCategory(9311L).asScala.map(_.getName))
    val motorbikes = client.getCategoryById(10442L)
    assertEquals("Motorbikes", motorbikes.getName)
    assertEquals(List("Scooters"), childNames(motorbikes))
    assertEquals("Competitions", client.virtualCategoryTree().getName)
  }

  /**
   * Id 777 is not in the data, and the non-2xx answer surfaces as HttpResponseException.
   */
  @Test(expected = classOf[HttpResponseException])
  def unknownIdIsAnError(): Unit = client.getCategoryById(777L)
}
