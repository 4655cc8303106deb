/*
 * A final class with an empty body and only the default constructor.
 */
package app.util;

public final class EmptyHolderUp4 {
}
