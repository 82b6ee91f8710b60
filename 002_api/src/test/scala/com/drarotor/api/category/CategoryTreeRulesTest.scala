/*
 * Tests tree pruning with FilteredCategory and the ordering of AlphabeticalCategoryComparator, on
 * small trees built in memory by one helper.
 */
package com.drarotor.api.category

import com.drarotor.api.category.FuncConvertions._
import com.drarotor.api.category.compare.AlphabeticalCategoryComparator
import com.drarotor.api.category.domain.Category
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class CategoryTreeRulesTest {

  /**
   * Builds a category whose seo name doubles as its name and whose children are attached at build
   * time.
   */
  private def category(id: Long, seoName: String, enabled: Boolean, children: Category*) =
    Category.newCategory().withId(id).withSeoName(seoName).withName(seoName).withEnabled(enabled)
      .withChildren(children.asJava).build()

  @Test
  def filterPrunesMatchingSubtrees(): Unit = {
    val disabled = (c: Category) => !c.getEnabled
    // old is disabled but has an enabled child, older.
    val root = category(1, "all", true, category(2, "cars", true, category(4, "vans", true)), category(3, "old", false, category(5, "older", true)))
    val filtered = new FilteredCategory(root, disabled).getFilteredCategory.get
    // Pruning old removes its whole subtree, older included, while cars keeps its child vans.
    assertEquals(List("cars"), filtered.getChildren.asScala.map(_.getSeoName))
    assertEquals(List("vans"), filtered.getChildren.get(0).getChildren.asScala.map(_.getSeoName))
    // When the root itself matches the predicate, no tree is left and the result is absent.
    assertFalse(new FilteredCategory(category(1, "all", false), disabled).getFilteredCategory.isPresent)
  }

  @Test
  def alphabeticalComparatorRanksWellKnownCategoriesAndRefusesNull(): Unit = {
    val comparator = new AlphabeticalCategoryComparator
    val sorted = Seq("other-stuff", "bikes", "for-sale", "Apples", "pets", "cars-vans-motorbikes")
      .map(category(0, _, true)).sortWith(comparator.compare(_, _) < 0).map(_.getSeoName)
    // Three seo names come first in a fixed rank, and the rest follow by name ignoring case, so
    // Apples precedes bikes.
    assertEquals(List("cars-vans-motorbikes", "for-sale", "pets", "Apples", "bikes", "other-stuff"), sorted)
    val (stuff, bits) = (category(0, "other-stuff", true), category(0, "Other-Bits", true))
    // Checking both directions shows the comparator is antisymmetric for this pair.
    assertTrue(comparator.compare(stuff, bits) > 0 && comparator.compare(bits, stuff) < 0)
    // A null on either side raises IllegalStateException.
    for ((a, b) <- Seq((null, category(1, "a", true)), (category(1, "a", true), null))) {
      try { comparator.compare(a, b); fail() } catch { case _: IllegalStateException => }
    }
  }
}
