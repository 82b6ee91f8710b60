/*
 * Wraps a category model in the on-change reloading model and adds nothing to it.
 */
package com.drarotor.api.category

class UnfilteredCategoryModel(override val categoryModel: CategoryModel) extends OnChangeReloadingCategoryModel(categoryModel)
