package app.util;

/**
 * The check-in form's name for a {@link SpecialPackageTag}.
 */
public class QueryTask extends SpecialPackageTag {

    public QueryTask(String label, String name, boolean highlighted, boolean checked) {
        super(label, name, highlighted, checked);
    }
}
