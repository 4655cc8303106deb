/*
 * Callbacks a Bluetooth printing screen gets: printer data for a mail number with a success flag
 * and error text, an ad template, and an encrypted mobile result.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;

public interface IBluetoothPrinterView extends IView {
    void onGetPrinterData(boolean isSuccess, String mailNo, String errorMsg);

    void onGetAdTemplate(BluetoothPrinterAdTemplateDTO printerAdTemplateDTO);

    void onGetEncryptMobile(EncryptMobileDTO encryptMobileDTO);
}
