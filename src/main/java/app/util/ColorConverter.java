/*
 * Converts to an opaque java.awt.Color from red, green and blue, dropping alpha.
 */
package app.util;

public class ColorConverter {
    public static java.awt.Color toAwtColor(ArgbUtils tbColor) {
        return new java.awt.Color(
                tbColor.red(),
                tbColor.green(),
                tbColor.blue());
    }
}
