/*
 * A final class with no declared state or behaviour.
 */
package app.util;

public final class EmptyHolderUo2 {
}
