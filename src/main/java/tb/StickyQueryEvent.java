package tb;

import com.milavan.station.common_business.model.LogisticOrderData;

import java.util.List;

/**
 * Sticky event with the last order query: the query text, the orders found and whether more
 * pages follow. A query screen reads it on start to show that query again.
 */
public class StickyQueryEvent {
    private final String queryText;
    private final List<LogisticOrderData> list;
    private final boolean total;

    public StickyQueryEvent(String queryText, List<LogisticOrderData> list, boolean total) {
        this.queryText = queryText;
        this.list = list;
        this.total = total;
    }

    public String getQueryText() {
        return queryText;
    }

    public List<LogisticOrderData> getList() {
        return list;
    }

    /**
     * True when more orders follow the ones in the list.
     */
    public boolean getTotal() {
        return total;
    }
}
