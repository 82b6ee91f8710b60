/*
 * Exercises DefaultCategoryModel. Most tests query the model the stub configuration builds from
 * the bundled JSON files. The others build small models directly from a root category and an
 * optional attribute list to reach edge cases: duplicate or missing attribute names, and migration
 * chains that end, loop on themselves or cycle.
 */
package com.drarotor.api.category

import com.drarotor.api.category.domain.CategoryConstants.Attribute
import com.drarotor.api.category.domain.{AttributeMetadata, AttributeType, Category, MigrationMetadata}
import com.drarotor.api.config.StubCategoryModelConfig
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class DefaultCategoryModelTest {

  // the stub profile's model, read from the bundled JSON files
  private val model = new StubCategoryModelConfig().categoryModel()

  /**
   * Turns a category list into plain ids for comparison with Scala lists.
   */
  private def ids(categories: java.util.List[Category]) = categories.asScala.map(_.getId.longValue).toList

  private def names(categories: java.util.List[Category]) = categories.asScala.map(_.getName).toList

  @Test
  def leafAnswersItsBreadcrumbAndAttributes(): Unit = {
    assertEquals("All Categories > Motors > Cars", model.getFullBreadcrumb(9311L))
    assertEquals(List("price", "vehicle_make", "vehicle_model"), model.getCategoryAttributes(9311L).get.asScala.map(_.getName))
  }

  @Test
  def lookup(): Unit = {
    assertEquals("Vans", model.getCategory(94L).get.getName)
    // getByName finds the category by its seo name, scooters.
    assertEquals(10443L, model.getByName("scooters").get.getId.longValue)
    assertEquals(List(9311L), ids(model.findByDisplayName("Cars")))
    assertTrue(model.findByDisplayName("Boats").isEmpty)
    // An unknown id falls back to the root, as in the stub model.
    assertEquals(model.getRootCategory, model.getCategoryOrParent(777L))
  }

  @Test
  def navigation(): Unit = {
    // getHierarchy leaves out the root, while getFullPath and getFromRootPathIds include it.
    assertEquals(List("Motors", "Motorbikes", "Scooters"), names(model.getHierarchy(10443L)))
    assertEquals(List("All Categories", "Motors", "Motorbikes", "Scooters"), names(model.getFullPath(10443L)))
    assertEquals(List(1L, 2551L, 10442L, 10443L), model.getFromRootPathIds(10443L).map(_.longValue))
    // The count of 12 excludes the root category.
    assertEquals(12, model.getAllCategories().size)
    assertFalse(model.getAllCategories().contains(model.getRootCategory))
    assertEquals(List(2550L, 2549L, 2551L, 2553L), ids(model.getCategoriesAtLevel(1)))
    assertTrue(model.isChild(2551L, 10443L))
    assertFalse(model.isChild(10443L, 2551L))
    // isChild is strict, so a category is not its own child; isChildOrEqual accepts equality.
    assertFalse(model.isChild(94L, 94L))
    assertTrue(model.isChildOrEqual(94L, 94L))
    assertEquals(10442L, model.getParentOf(10443L).get.getId.longValue)
    assertFalse(model.getParentOf(1L).isPresent)
    assertEquals(2551L, model.getL1CategoryFor(10443L).get.getId.longValue)
    // The sorted children come in a different order than the stored level-1 list above.
    assertEquals(List("For Sale", "Jobs", "Motors", "Community"), names(model.getSortedChildrenOf(1L)))
    assertEquals(List(4670L, 4680L, 4661L), ids(model.getLeafChildren(2549L)))
    assertEquals(Set(4670L, 4680L, 4661L), model.getLeafChildrenIds(2549L).asScala.map(_.longValue).toSet)
  }

  @Test
  def breadcrumbs(): Unit = {
    assertEquals("Motors > Motorbikes > Scooters", model.getBreadcrumb(10443L))
    assertEquals("Motors/Motorbikes/Scooters", model.getBreadcrumb(10443L, "/"))
    assertEquals("All Categories > Motors > Motorbikes > Scooters", model.getFullBreadcrumb(10443L))
    // An unknown id gives an empty breadcrumb rather than an error or the root's name.
    assertEquals("", model.getBreadcrumb(777L))
    assertEquals("", model.getFullBreadcrumb(777L))
  }

  @Test
  def attributes(): Unit = {
    assertTrue(model.isSupportedAttribute("vehicle_model", 9311L))
    assertFalse(model.isSupportedAttribute("vehicle_model", 94L))
    // Attribute names are matched regardless of case, so PRICE counts as mandatory for category
    // 94.
    assertTrue(model.isMandatoryAttribute("PRICE", 94L))
    assertFalse(model.isMandatoryAttribute("vehicle_make", 94L))
    assertEquals(1, model.findAttributesByName("price").size)
    assertEquals(1L, model.findOneAttribute(Attribute.PRICE).getId.longValue)
    assertEquals(AttributeType.ENUM, model.getAttributeType("vehicle_make").get)
    assertFalse(model.getAttributeType("colour").isPresent)
    // Types follow the category's attribute order: price, vehicle_make, vehicle_model.
    assertEquals(List(AttributeType.LONG, AttributeType.ENUM, AttributeType.ENUM), model.getAttributeTypesForCategory(9311L).asScala)
    val vehicleModel = model.findAttributeById(3L).get
    assertEquals("vehicle_model", vehicleModel.getName)
    assertEquals("vehicle_make", model.getDependOnAttributeName(vehicleModel).get)
    assertFalse(model.getDependOnAttributeName(model.findAttributeById(1L).get).isPresent)
    assertTrue(model.findAttributesByNameForGivenCategory("vehicle_model", 9311L).isPresent)
    assertFalse(model.findAttributesByNameForGivenCategory("vehicle_model", 94L).isPresent)
    // An unknown category gives absent, not an error.
    assertFalse(model.findAttributesByNameForGivenCategory("price", 777L).isPresent)
    assertEquals(List("honda"), model.findAttributeValuesAssociatedWithCategory(10442L).asScala.map(_.getValue))
    assertTrue(model.findAttributeValuesAssociatedWithCategory(94L).isEmpty)
    // The name is trimmed and compared regardless of case before matching.
    assertEquals(List(9311L), ids(model.findCategoriesByAttributeName(" Vehicle_Model ")))
    // price lives lowest at depth 2.
    assertEquals(2, model.findLowestLevelCategoryForAttribute("price").get.getDepth.intValue)
    assertFalse(model.findLowestLevelCategoryForAttribute("colour").isPresent)
  }

  @Test
  def findOneAttributeWantsExactlyOne(): Unit = {
    // Every attribute gets an empty category id list, so only names matter here.
    def attribute(id: Long, name: String) = AttributeMetadata.builder().withId(id).withName(name).withCategoryIds(List[java.lang.Long]().asJava).build()
    // Version 1, a bare root, and an attribute list with price twice.
    val twoPrices = new DefaultCategoryModel("1", new Category(1L, "all", "All"),
      Some(List(attribute(1, "price"), attribute(2, "price"), attribute(3, "Vehicle_Mileage")).asJava))
    // Vehicle_Mileage still matches despite its capitals.
    assertEquals(3L, twoPrices.findOneAttribute(Attribute.VEHICLE_MILEAGE).getId.longValue)
    // Two matching attributes and no matching attribute both raise IllegalArgumentException.
    for ((target, attr) <- Seq(twoPrices -> Attribute.PRICE, model -> Attribute.VEHICLE_COLOUR)) {
      try { target.findOneAttribute(attr); fail(attr.getName) } catch { case _: IllegalArgumentException => }
    }
  }

  @Test
  def migrationFollowsTheChainToItsEnd(): Unit = {
    // A target of 0 is stored with the migration flag off; every other target turns it on.
    def category(id: Long, to: Long) = Category.newCategory().withId(id).withName("c" + id)
      .withMigration(new MigrationMetadata(to, null, null, to != 0)).build()
    // The chains are 10 to 11 to 12 (which does not migrate), 13 to itself, 14 to 15 then 15 to
    // itself, and 16 and 17 pointing at each other.
    val root = Category.newCategory().withId(1L).withName("All")
      .withChildren(List(category(10, 11), category(11, 12), category(12, 0), category(13, 13),
        category(14, 15), category(15, 15), category(16, 17), category(17, 16)).asJava).build()
    val migrating = new DefaultCategoryModel("1", root, None)
    // The chain is followed to its end, so 10 lands on 12.
    assertEquals(12L, migrating.getMigrationCategory(10).get.getId.longValue)
    // 13 points only at itself and 12 does not migrate, so neither has a target.
    assertFalse(migrating.getMigrationCategory(13).isPresent)
    assertFalse(migrating.getMigrationCategory(12).isPresent)
    assertEquals(15L, migrating.getMigrationCategory(14).get.getId.longValue)
    // Following 16 reaches 17, whose next step back to 16 is not taken, so the answer is 17.
    assertEquals(17L, migrating.getMigrationCategory(16).get.getId.longValue)
    // The static Category version takes a single step, so 10 gives 11.
    assertEquals(11L, Category.getMigrationCategory(migrating.getCategory(10L).get, migrating).get.getId.longValue)
  }

  @Test
  def vipMetadataComesFromTheNearestCategoryOnThePath(): Unit = {
    // Metadata comes from the nearest category on the path that has some: 10443 gets 10442's, 9311
    // gets 2551's, and 4661 gets none.
    assertEquals(10442L, model.getCategoryVipMetadata(10443L).get.getCategoryId.longValue)
    val cars = model.getCategoryVipMetadata(9311L).get
    assertEquals(2551L, cars.getCategoryId.longValue)
    assertEquals(List(2L, 3L), cars.getAttributeGroups.get(0).getAttributeIds.asScala.map(_.longValue))
    assertFalse(model.getCategoryVipMetadata(4661L).isPresent)
  }
}
