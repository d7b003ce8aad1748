/*
 * Matches objects of one class by calling chosen getter references on them and checking each
 * result against its own matcher. Each where call copies the matcher through its builder and adds
 * one entry keyed by the referenced method's name. This keeps matchers immutable and lets them
 * compare by value. matches tests the class first, then runs every entry in the order added, and
 * describeTo lists the same entries in that order.
 */
package com.spotify.hamcrest.pojo;

import com.google.common.collect.ImmutableMap;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.Map;
import org.hamcrest.Description;
import org.hamcrest.DiagnosingMatcher;
import org.hamcrest.Matcher;

/**
 * A matcher of plain Java objects: an instance of a class whose methods return matching values.
 *
 * @param <A>
 *     the type of the matched objects
 */
public abstract class IsPojo<A> extends DiagnosingMatcher<A> {

  abstract Class<A> cls();

  abstract ImmutableMap<String, MethodHandler<A, ?>> methodHandlers();

  abstract Builder<A> toBuilder();

  /**
   * Creates a matcher of any instance of {@code cls}.
   */
  public static <A> IsPojo<A> pojo(Class<A> cls) {
    return new AutoValue_IsPojo.Builder<A>().cls(cls).build();
  }

  /**
   * Returns a new matcher that also requires what the referenced method returns to match.
   */
  public <T> IsPojo<A> where(MethodReference<A, T> reference, Matcher<T> matcher) {
    Builder<A> builder = toBuilder();
    // Keys are method names, so a second entry for the same method makes build throw
    // IllegalArgumentException, while the receiver stays unchanged.
    builder.methodHandlersBuilder().put(
        methodName(reference), new AutoValue_IsPojo_MethodHandler<A, T>(reference, matcher));
    return builder.build();
  }

  private static String methodName(MethodReference<?, ?> reference) {
    try {
      // This works only when the lambda class declares writeReplace returning a SerializedLambda,
      // as serializable lambdas do; for Person::getName the implementation method name is getName.
      Method writeReplace = reference.getClass().getDeclaredMethod("writeReplace");
      writeReplace.setAccessible(true);
      return ((SerializedLambda) writeReplace.invoke(reference)).getImplMethodName();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Not a method reference: " + reference, e);
    }
  }

  @Override
  protected boolean matches(Object item, Description mismatch) {
    if (!cls().isInstance(item)) {
      mismatch.appendValue(item).appendText(" is not a " + cls().getSimpleName());
      return false;
    }
    A pojo = cls().cast(item);
    boolean matches = true;
    for (Map.Entry<String, MethodHandler<A, ?>> entry : methodHandlers().entrySet()) {
      Matcher<?> matcher = entry.getValue().matcher();
      // The comma goes before every failure except the first, because matches turns false only
      // after the first failure.
      String prefix = (matches ? "" : ", ") + entry.getKey() + "() ";
      try {
        // A getter that throws counts as a mismatch, and the loop keeps going so that every
        // failing method is reported, not just the first.
        Object value = entry.getValue().reference().apply(pojo);
        if (matcher.matches(value)) {
          continue;
        }
        matcher.describeMismatch(value, mismatch.appendText(prefix));
      } catch (Exception e) {
        mismatch.appendText(prefix + "threw ").appendValue(e);
      }
      matches = false;
    }
    return matches;
  }

  @Override
  public void describeTo(Description description) {
    description.appendText(cls().getSimpleName() + " {");
    String separator = "";
    for (Map.Entry<String, MethodHandler<A, ?>> entry : methodHandlers().entrySet()) {
      description.appendText(separator + entry.getKey() + "(): ")
          .appendDescriptionOf(entry.getValue().matcher());
      separator = ", ";
    }
    description.appendText("}");
  }

  abstract static class Builder<A> {

    abstract Builder<A> cls(Class<A> cls);

    abstract ImmutableMap.Builder<String, MethodHandler<A, ?>> methodHandlersBuilder();

    abstract IsPojo<A> build();
  }

  abstract static class MethodHandler<A, T> {

    abstract MethodReference<A, T> reference();

    abstract Matcher<T> matcher();
  }
}
