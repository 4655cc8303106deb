/*
 * Turns the test print outcome into a boolean reply on the script callback stored in the connect
 * callback. Retries and intermediate messages are ignored, so the reply comes from onPrintFail or
 * onPrintSuccess.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.station.common_business.printer.BluetoothPrinterHelper;

class PrintDemoResultListener implements BluetoothPrinterHelper.PrintCallback{
    final PrintDemoConnectCallback connectCallback;

    PrintDemoResultListener(PrintDemoConnectCallback connectCallback){
        this.connectCallback = connectCallback;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onGetMessage(int errorCode, int userData, String msg) {

    }

    @Override
    public void onPrintFail(int errorCode) {
        connectCallback.module.sendBooleanCallback(connectCallback.callback, false);
    }

    @Override
    public void onPrintSuccess() {
        connectCallback.module.sendBooleanCallback(connectCallback.callback, true);
    }
}
