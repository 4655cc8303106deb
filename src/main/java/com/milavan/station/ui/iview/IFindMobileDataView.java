/*
 * Declares result callbacks for a mobile lookup, printer data, a return to company, a search query
 * and an ad template. It does not extend IView. Three of the callbacks report a boolean success
 * flag together with an error message string.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.business.datamodel.MultiPackageModel;

public interface IFindMobileDataView {
    /**
     * The mobile lookup reports through separate success and failure methods rather than a boolean
     * flag.
     */
    void findMobileDataSuccess(GetFindMobileDTO getFindMobileDTO);

    void findMobileDataFailed();

    void onGetPrinterData(boolean success, String errMsg);

    void onReturnCompany(boolean success, String errMsg);

    void onSearchQuery(boolean success, MultiPackageModel multiPackageModel, String errMsg);

    void onGetAdTemplate(BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO);

}
