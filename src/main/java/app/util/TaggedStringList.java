/*
 * Result built by passing true to BaseResult, carrying a string list and a label; both are stored
 * as given, without copying.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import java.util.List;

public class TaggedStringList extends BaseResult {

    private List<String> items;
    private String label;


    public TaggedStringList(List<String> items,String label) {
        super(true);
        this.items = items;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getItems() {
        return items;
    }
}
