/*
 * Screen callbacks for Bluetooth printing: printer data with a success flag, message and extra
 * string, an advertisement template, and an encrypted mobile number.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.EncryptMobileDTO;

public interface IBluetoothPrinterView extends IView {

    void onGetPrinterData(boolean success, String message, String extend);
    void onGetAdTemplate(BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO);

    void onGetEncryptMobile(EncryptMobileDTO encryptMobileDTO);
}
