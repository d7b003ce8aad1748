/*
 * Holds a target class together with an immutable map from string keys to method handlers, and
 * compares instances by those two values. The nested builder either starts empty or is seeded from
 * an existing instance through toBuilder. Its handler map is opened for edits only on request.
 * build() turns the builder into the final map, falls back to an empty map when the handlers were
 * never touched, and rejects a missing class.
 */
package com.spotify.hamcrest.pojo;

import com.google.common.collect.ImmutableMap;

final class AutoValue_IsPojo<A> extends IsPojo<A> {

  private final Class<A> cls;
  private final ImmutableMap<String, IsPojo.MethodHandler<A, ?>> methodHandlers;

  private AutoValue_IsPojo(
      Class<A> cls,
      ImmutableMap<String, IsPojo.MethodHandler<A, ?>> methodHandlers) {
    this.cls = cls;
    this.methodHandlers = methodHandlers;
  }

  @Override
  Class<A> cls() {
    return cls;
  }

  @Override
  ImmutableMap<String, IsPojo.MethodHandler<A, ?>> methodHandlers() {
    return methodHandlers;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any IsPojo is accepted and read through its accessors, so another subclass carrying an equal
    // class and equal handlers compares equal.
    if (o instanceof IsPojo) {
      IsPojo<?> that = (IsPojo<?>) o;
      return (this.cls.equals(that.cls()))
           && (this.methodHandlers.equals(that.methodHandlers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is mixed by multiplying by 1000003 and then XOR-ing, so field order affects the
    // result; it uses the same two fields as equals.
    h$ *= 1000003;
    h$ ^= cls.hashCode();
    h$ *= 1000003;
    h$ ^= methodHandlers.hashCode();
    return h$;
  }

  @Override
  IsPojo.Builder<A> toBuilder() {
    return new Builder<A>(this);
  }

  static final class Builder<A> extends IsPojo.Builder<A> {
    private Class<A> cls;
    /**
     * At most one of the builder field and the map field is the live source of handlers;
     * methodHandlersBuilder() moves entries from the map into the builder and nulls the map.
     */
    private ImmutableMap.Builder<String, IsPojo.MethodHandler<A, ?>> methodHandlersBuilder$;
    private ImmutableMap<String, IsPojo.MethodHandler<A, ?>> methodHandlers;
    Builder() {
    }
    private Builder(IsPojo<A> source) {
      this.cls = source.cls();
      this.methodHandlers = source.methodHandlers();
    }
    @Override
    IsPojo.Builder<A> cls(Class<A> cls) {
      if (cls == null) {
        throw new NullPointerException("Null cls");
      }
      this.cls = cls;
      return this;
    }
    @Override
    ImmutableMap.Builder<String, IsPojo.MethodHandler<A, ?>> methodHandlersBuilder() {
      // Created lazily, so a builder that never edits handlers keeps the source map without
      // copying it.
      if (methodHandlersBuilder$ == null) {
        if (methodHandlers == null) {
          methodHandlersBuilder$ = ImmutableMap.builder();
        } else {
          methodHandlersBuilder$ = ImmutableMap.builder();
          methodHandlersBuilder$.putAll(methodHandlers);
          methodHandlers = null;
        }
      }
      return methodHandlersBuilder$;
    }
    @Override
    IsPojo<A> build() {
      // ImmutableMap's build throws if the same key was put twice.
      if (methodHandlersBuilder$ != null) {
        methodHandlers = methodHandlersBuilder$.build();
      } else if (methodHandlers == null) {
        methodHandlers = ImmutableMap.of();
      }
      // This check comes after the map is resolved; cls can only be null here if it was never set,
      // since the setter rejects null.
      if (this.cls == null) {
        throw new IllegalStateException("Missing required properties:" + " cls");
      }
      return new AutoValue_IsPojo<A>(
          this.cls, this.methodHandlers);
    }
  }

}
