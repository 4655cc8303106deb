/*
 * Callbacks for the inventory main screen: an order count summary, per-item inventory counts, a
 * batch inventory flag and a general error message; it does not extend IView.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.InventoryCountDTO;
import com.milavan.station.common_business.model.InventroyMainCountDTO;

import java.util.List;

public interface IIventoryMainView {
    void onGetOrderCount(boolean result, InventroyMainCountDTO inventroyMainCountDTO,String errorMessage);
    void onGetInventoryCount(boolean result, List<InventoryCountDTO> inventoryCountDTOList);
    void onBatchInventory(boolean result);
    void onError(String errorMessage);
}
