package app.util;

import java.util.ArrayList;

/**
 * Shows the image folders the album found.
 */
public interface ItemListener {
    void showBuckets(ArrayList<ListItem> buckets);
}
