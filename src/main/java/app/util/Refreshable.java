/*
 * Declares a single refresh method with no arguments and no result.
 */
package app.util;

public interface Refreshable {
    void refresh();
}
