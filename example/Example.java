/*
 * Builds a matcher requiring a Book titled Dune with more than 300 pages, then prints its
 * description, the result for a matching book and the mismatch text for a failing one.
 */
import static com.spotify.hamcrest.pojo.IsPojo.pojo;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.is;

import com.spotify.hamcrest.pojo.IsPojo;
import org.hamcrest.StringDescription;

/** Builds a matcher of a small class and prints what it says of two objects. */
public class Example {

  public static class Book {
    private final String title;
    private final int pages;

    Book(String title, int pages) {
      this.title = title;
      this.pages = pages;
    }

    public String getTitle() {
      return title;
    }

    public int getPages() {
      return pages;
    }
  }

  public static void main(String[] args) {
    IsPojo<Book> matcher =
        pojo(Book.class).where(Book::getTitle, is("Dune")).where(Book::getPages, greaterThan(300));
    System.out.println("Expected: " + matcher);
    System.out.println("Dune, 412 pages matches: " + matcher.matches(new Book("Dune", 412)));
    StringDescription mismatch = new StringDescription();
    // Both checks fail for this book, so the text lists them in order with one comma between:
    // getTitle() was "Emma", getPages() <90> was less than <300>.
    matcher.describeMismatch(new Book("Emma", 90), mismatch);
    System.out.println("Emma, 90 pages: " + mismatch);
  }
}
