/*
 * Holds a key and a label on top of BaseItem's priority and type; toString yields only the label.
 */
package app.util;

public class TextItem extends BaseItem<Integer> {
    private final String key;
    private final String label;

    public TextItem(String key, String label, int priority ,int sceceType) {
        super(priority, sceceType);
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
