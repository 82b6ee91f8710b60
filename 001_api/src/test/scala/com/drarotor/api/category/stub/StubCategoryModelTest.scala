/*
 * Checks the synthetic rules of a shared StubCategoryModel. Positive ids other than the not-found
 * id yield a named category. A full path comes from cutting trailing digits, and unknown or
 * non-positive ids give empty results.
 */
package com.drarotor.api.category.stub

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class StubCategoryModelTest {

  private val model = new StubCategoryModel

  @Test
  def positiveIdsAreCategoriesAndThePathCutsDigits(): Unit = {
    assertEquals("Category 12", model.getCategory(12L).get.getName)
    assertEquals("category-12", model.getCategory(12L).get.getSeoName)
    assertFalse(model.getCategory(StubCategoryModel.NOT_FOUND_CATEGORY_ID).isPresent)
    assertFalse(model.getCategory(0L).isPresent)
    // An unknown id falls back to the root category.
    assertEquals(model.getRootCategory, model.getCategoryOrParent(404L))
    assertEquals(List(1L, 12L, 123L, 1234L, 12345L), model.getFullPath(12345L).asScala.map(_.getId.longValue))
    assertTrue(model.getFullPath(404L).isEmpty)
    assertTrue(model.getFullPath(-5L).isEmpty)
  }
}
