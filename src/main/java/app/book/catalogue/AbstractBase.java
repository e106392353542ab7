/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.book.catalogue;

public abstract class AbstractBase {

}
