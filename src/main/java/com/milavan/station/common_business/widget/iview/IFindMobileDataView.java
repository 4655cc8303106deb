/*
 * Callbacks for finding a package's mobile number and the actions that follow: lookup success or
 * failure, printer data, returning to the company, a search with a multi-package model, and the
 * printer advertisement template. Unlike most views here, it does not extend IView.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.MultiPackageModel;

public interface IFindMobileDataView {

    void findMobileDataSuccess(GetFindMobileDTO getFindMobileDTO);
    void findMobileDataFailed();
    void onGetPrinterData(boolean success, String extend);
    void onReturnCompany(boolean success, String retMessage);
    void onSearchQuery(boolean success, MultiPackageModel model, String retMessage);
    void onGetAdTemplate(BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO);
}
