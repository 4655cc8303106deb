package app.util;

/**
 * Final with no members, so it holds no state and no behavior.
 */
public final class Placeholder54 {}
