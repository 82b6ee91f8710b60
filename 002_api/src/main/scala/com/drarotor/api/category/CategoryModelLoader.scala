/*
 * Supplies a CategoryModel and a version string used to detect changes before loading.
 */
package com.drarotor.api.category

trait CategoryModelLoader {
  
  def load(): CategoryModel
  
  def version(): String
  
}
