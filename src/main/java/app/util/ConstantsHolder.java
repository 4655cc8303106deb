/*
 * A final class with no members, so it can be neither extended nor used for anything.
 */
package app.util;

public final class ConstantsHolder {
}
