/*
 * Supplies a label, short label and description for an integer key.
 */
package app.util;

public interface LabelProvider {
    String getLabel(int n);

    String getShortLabel(int n);

    String getDescription(int n);
}
