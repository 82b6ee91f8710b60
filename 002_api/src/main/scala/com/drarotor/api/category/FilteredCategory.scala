/*
 * Applies a Guava predicate to a category tree and returns what remains as a Guava Optional. Kept
 * nodes are changed in place, since each gets a new children list, so root is pruned by the call
 * as well.
 */
package com.drarotor.api.category

import com.google.common.base.{Predicate, Optional}
import com.drarotor.api.category.domain.Category
import scala.collection.JavaConverters._
import scala.beans.BeanProperty

class FilteredCategory(@BeanProperty root: Category, filter: Predicate[Category]) {

  def getFilteredCategory: Optional[Category] = {
    // Categories matching the filter are dropped together with their subtrees
    def filterRecursive(cat: Category): Option[Category] =
      if(filter(cat)) None
      else {
        cat.setChildren(cat.getChildren.asScala.flatMap(filterRecursive).asJava)
        Some(cat)
      }

    // A root that matches the filter yields Optional.absent.
    filterRecursive(root).map(Optional.of(_)).getOrElse(Optional.absent[Category])
  }

}
