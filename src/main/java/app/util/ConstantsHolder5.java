/*
 * An empty final class with no fields, methods or constants.
 */
package app.util;

public final class ConstantsHolder5 {
}
