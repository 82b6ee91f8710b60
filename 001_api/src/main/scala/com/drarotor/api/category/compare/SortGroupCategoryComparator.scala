/*
 * Orders categories by ascending sort group index, breaking ties by upper-cased name, and rejects
 * null categories.
 */
package com.drarotor.api.category.compare

import java.util.Comparator
import com.drarotor.api.category.domain.Category

class SortGroupCategoryComparator extends Comparator[Category] with Serializable {

  def compare(category1: Category, category2: Category): Int = (category1, category2) match {
    case (null, _) | (_, null) => throw new IllegalStateException("Category cannot be null!")
    // Lower index sorts first, so indexes 2 and 5 give -3.
    case _ if category1.getSortGroupIndex != category2.getSortGroupIndex => category1.getSortGroupIndex - category2.getSortGroupIndex
    case _ => category1.getName.toUpperCase.compareTo(category2.getName.toUpperCase)
  }
}
