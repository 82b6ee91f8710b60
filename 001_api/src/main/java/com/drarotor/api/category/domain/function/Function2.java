/*
 * A generic function that takes two arguments, of types A and B, and returns an R.
 */
package com.drarotor.api.category.domain.function;

public interface Function2<A, B, R> {

    R apply(A a, B b);

}
