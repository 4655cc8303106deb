package app.util;

/**
 * Declares no members and cannot be subclassed, so it carries no state.
 */
public final class EmptyPlaceholder {}
