/*
 * Empty final class declaring nothing, so it has no behavior.
 */
package app.util;

public final class Seal {
}
