/*
 * Checks IsPojo against a fixed Person whose getters return Ann and 30 and whose nickname getter
 * throws. The tests cover class matching, combined method checks, exception reporting,
 * descriptions and value equality. They also cover the errors for a null class, a null matcher or
 * a repeated method.
 */
package com.spotify.hamcrest.pojo;

import static com.spotify.hamcrest.pojo.IsPojo.pojo;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.junit.Test;

public class IsPojoTest {

  static class Person {
    String getName() {
      return "Ann";
    }

    int getAge() {
      return 30;
    }

    String getNickname() throws IOException {
      throw new IOException("no nickname");
    }
  }

  /**
   * Collects the text that describeMismatch writes for item, so tests can compare the whole
   * string.
   */
  private static String mismatch(Matcher<?> matcher, Object item) {
    StringDescription description = new StringDescription();
    matcher.describeMismatch(item, description);
    return description.toString();
  }

  @Test
  public void matchesInstancesOfTheClassOnly() {
    IsPojo<Person> matcher = pojo(Person.class);
    assertThat(new Person(), matcher);
    // isInstance is false for null, so null fails and is written as null, while the string is
    // written in quotes.
    assertFalse(matcher.matches(null));
    assertFalse(matcher.matches("Ann"));
    assertEquals("null is not a Person", mismatch(matcher, null));
    assertEquals("\"Ann\" is not a Person", mismatch(matcher, "Ann"));
  }

  @Test
  public void whereMatchesEveryMethodAndNamesEachFailure() {
    IsPojo<Person> base = pojo(Person.class);
    IsPojo<Person> matcher = base.where(Person::getName, is("Ann"));
    assertThat(new Person(), matcher);
    // where leaves its receiver untouched, so base still equals a fresh matcher with no entries.
    assertEquals(pojo(Person.class), base);

    IsPojo<Person> failing =
        base.where(Person::getName, is("Bob")).where(Person::getAge, greaterThan(40));
    assertThat(new Person(), not(failing));
    // Both failures appear in the order added, joined by a comma: is writes was "Ann" and
    // greaterThan writes <30> was less than <40>.
    assertEquals(
        "getName() was \"Ann\", getAge() <30> was less than <40>", mismatch(failing, new Person()));
  }

  @Test
  public void thrownExceptionIsAMismatch() {
    IsPojo<Person> matcher = pojo(Person.class).where(Person::getNickname, is("Annie"));
    // The IOException does not escape the matcher; it becomes a mismatch that names the method.
    assertThat(new Person(), not(matcher));
    assertThat(mismatch(matcher, new Person()),
        containsString("getNickname() threw <java.io.IOException: no nickname>"));
  }

  @Test
  public void describesClassAndMethods() {
    IsPojo<Person> matcher =
        pojo(Person.class).where(Person::getName, is("Ann")).where(Person::getAge, is(30));
    assertEquals("Person {getName(): is \"Ann\", getAge(): is <30>}", matcher.toString());
  }

  @Test
  public void comparesByValue() {
    assertEquals(pojo(Person.class), pojo(Person.class));
    assertEquals(pojo(Person.class).hashCode(), pojo(Person.class).hashCode());
    // Equality follows the class and the entries, so the same class gives equal matchers with
    // equal hash codes.
    assertNotEquals(pojo(Person.class), pojo(String.class));
  }

  @Test
  public void refusesMissingClassOrMatcherAndRepeatedMethod() {
    assertEquals("Null cls", assertThrows(NullPointerException.class, () -> pojo(null)).getMessage());
    assertEquals("Null matcher", assertThrows(NullPointerException.class,
        () -> pojo(Person.class).where(Person::getName, null)).getMessage());
    IsPojo<Person> matcher = pojo(Person.class).where(Person::getName, is("Ann"));
    // The duplicate getName key is rejected when the new map is built.
    assertThrows(IllegalArgumentException.class, () -> matcher.where(Person::getName, is("Bob")));
  }
}
