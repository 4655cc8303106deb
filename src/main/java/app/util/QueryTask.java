package app.util;

/**
 * A package tag of the check-in form (fresh, send-home, large package): its short label, its
 * name, and whether it is checked for the parcel being checked in.
 */
public class QueryTask {
    private final String label;
    private final String name;
    private final boolean highlighted;
    private boolean checked;

    public QueryTask(String label, String name, boolean highlighted, boolean checked) {
        this.label = label;
        this.name = name;
        this.highlighted = highlighted;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Whether the tag goes with the check-in. */
    public boolean isFlagged() {
        return checked;
    }

    /** For the large-package tag: the shelf tip shows the large-package area. */
    public boolean shouldShowBigPackage() {
        return checked;
    }
}
