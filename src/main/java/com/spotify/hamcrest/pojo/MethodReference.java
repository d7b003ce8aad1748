package com.spotify.hamcrest.pojo;

import java.io.Serializable;

/**
 * A function which accepts an object of type A and returns a result of type R.
 *
 * @param <A>
 *     the first argument type
 * @param <R>
 *     the return type
 */
@FunctionalInterface
public interface MethodReference<A, R> extends Serializable {

  /**
   * Declared to throw Exception so references may call methods with checked exceptions.
   */
  R apply(A a) throws Exception;
}
