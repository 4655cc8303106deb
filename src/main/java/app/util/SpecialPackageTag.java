package app.util;

/**
 * A package tag of the check-in form (fresh, send-home, large package): its short label, its
 * name, whether it is checked for the parcel being checked in, and whether the user picked it by
 * hand (a hand-picked tag is not cleared by a query result).
 */
public class SpecialPackageTag {
    private final String label;
    private final String name;
    private final boolean highlighted;
    private boolean checked;
    private boolean manualChecked;

    public SpecialPackageTag(String label, String name, boolean highlighted, boolean checked) {
        this.label = label;
        this.name = name;
        this.highlighted = highlighted;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The user's own choice: it sets the tag and marks it as picked by hand. */
    public void setSelected(boolean selected) {
        this.checked = selected;
        this.manualChecked = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isManualChecked() {
        return manualChecked;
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
