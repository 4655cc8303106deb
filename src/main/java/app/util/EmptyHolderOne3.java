/*
 * Final class with no declared members of any kind.
 */
package app.util;

public final class EmptyHolderOne3 {
}
