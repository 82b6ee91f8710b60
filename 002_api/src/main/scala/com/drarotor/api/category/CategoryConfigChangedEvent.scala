/*
 * Carries a newly loaded CategoryModel; the event source is Scala's unit value.
 */
package com.drarotor.api.category

import org.springframework.context.ApplicationEvent

case class CategoryConfigChangedEvent(categoryModel: CategoryModel) extends ApplicationEvent(())
