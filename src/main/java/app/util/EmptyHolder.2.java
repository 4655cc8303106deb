package app.util;

/**
 * Has no members; it serves only as a distinct type.
 */
public final class EmptyHolder {
}
