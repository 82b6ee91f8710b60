/*
 * Implicit conversions let Scala functions be passed where a Guava Function or Predicate is
 * expected, by wrapping each one in an adapter whose apply calls it.
 */
package com.drarotor.api.category

import com.google.common.base.{Predicate, Function}

import scala.language.implicitConversions

object FuncConvertions {
  implicit def func2function[A, R](fn: (A) => R): Function[A, R] = new Function[A, R] {
    override def apply(a: A): R = fn(a)
  }

  implicit def func2Predicate[A](fn: (A) => Boolean): Predicate[A] = new Predicate[A] {
    override def apply(a: A): Boolean = fn(a)
  }
}
