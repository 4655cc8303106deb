/*
 * A result event that carries BaseResult's success flag and, optionally, a list of order search
 * data.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.common_business.model.CNStationSearchOrderData;

import java.util.List;

public class SearchOrderResult extends BaseResult {
    /**
     * This constructor leaves orders null, so getOrders returns null rather than an empty list.
     */
    public SearchOrderResult(boolean success) {
        super(success);
    }

    private List<CNStationSearchOrderData> orders;

    public SearchOrderResult(boolean success, List<CNStationSearchOrderData> orders1) {
        super(success);
        // Stores the caller's list reference as given.
        this.orders = orders1;
    }

    public List<CNStationSearchOrderData> getOrders() {
        return orders;
    }
}
