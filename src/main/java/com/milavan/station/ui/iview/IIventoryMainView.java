/*
 * Declares callbacks for the order count, inventory counts, batch inventory and errors. It does
 * not extend IView. Only the order count result carries an error message alongside its success
 * flag.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.InventoryCountDTO;
import com.milavan.station.mtop.business.datamodel.InventroyMainCountDTO;

import java.util.List;

public interface IIventoryMainView{
    void onGetOrderCount(boolean success, InventroyMainCountDTO inventroyMainCountDTO, String errorMsg);

    void onGetInventoryCount(boolean success, List<InventoryCountDTO> inventoryCountDTO);

    void onBatchInventory(boolean flag);

    void onError(String str);
}
