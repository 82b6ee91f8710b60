// Stand-in for the maker's common library, which is not served: the contract of a domain object
// that has an id, as Category implements it.
package com.drarotor.domain

trait Identifiable[T] {
  def getId: T
}
