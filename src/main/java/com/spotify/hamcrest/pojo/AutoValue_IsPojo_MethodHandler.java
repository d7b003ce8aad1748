/*
 * Pairs a method reference with a Hamcrest matcher for the value that reference returns. The
 * constructor rejects a null for either one, and equals, hashCode and toString are all derived
 * from these two values.
 */
package com.spotify.hamcrest.pojo;

import org.hamcrest.Matcher;

final class AutoValue_IsPojo_MethodHandler<A, T> extends IsPojo.MethodHandler<A, T> {

  private final MethodReference<A, T> reference;
  private final Matcher<T> matcher;

  AutoValue_IsPojo_MethodHandler(
      MethodReference<A, T> reference,
      Matcher<T> matcher) {
    // Rejecting nulls here lets equals and hashCode dereference both fields without checks.
    if (reference == null) {
      throw new NullPointerException("Null reference");
    }
    this.reference = reference;
    if (matcher == null) {
      throw new NullPointerException("Null matcher");
    }
    this.matcher = matcher;
  }

  @Override
  MethodReference<A, T> reference() {
    return reference;
  }

  @Override
  Matcher<T> matcher() {
    return matcher;
  }

  @Override
  public String toString() {
    return "MethodHandler{"
         + "reference=" + reference + ", "
         + "matcher=" + matcher
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof IsPojo.MethodHandler) {
      IsPojo.MethodHandler<?, ?> that = (IsPojo.MethodHandler<?, ?>) o;
      // Two handlers are equal only when the reference and the matcher each report equality
      // through their own equals.
      return (this.reference.equals(that.reference()))
           && (this.matcher.equals(that.matcher()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Uses the same multiply-by-1000003-then-XOR mixing over the two fields that equals compares.
    h$ *= 1000003;
    h$ ^= reference.hashCode();
    h$ *= 1000003;
    h$ ^= matcher.hashCode();
    return h$;
  }

}
