/*
 * Empty final class with no members, so it carries no state.
 */
package app.util;

public final class Flag {}
