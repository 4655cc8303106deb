/*
 * Holds a label and a value, exposed through getters only.
 */
package app.util;

public class LabelValuePair {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
