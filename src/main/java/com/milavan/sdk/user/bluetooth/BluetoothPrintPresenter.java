/*
 * Drives a BluetoothPrintContract.View through connecting and printing by wrapping a
 * BluetoothHelper built from the view's Activity. Connecting and printing run asynchronously and
 * report integer result codes that the listeners map onto view callbacks. When the adapter is off,
 * connect and print first ask the user to enable it under REQUEST_OPEN_BLUETOOTH, and the
 * activity's onActivityResult resumes the connection.
 */
package com.milavan.sdk.user.bluetooth;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.bluetooth.BluetoothHelper;
import com.milavan.wireless.bluetooth.OnBondStateChangedListenerAdapter;
import com.milavan.wireless.bluetooth.OnConnectDeviceListener;
import com.milavan.wireless.bluetooth.OnPrintFinishedListener;
import com.milavan.wireless.bluetooth.PrintModel;

public class BluetoothPrintPresenter implements BluetoothPrintContract.Presenter {

    private BluetoothPrintContract.View view;

    protected BluetoothHelper helper;
    /**
     * True after openSetting sent the user to system settings; cleared by the next
     * connectOnStartIfNeed.
     */
    private boolean shouldConnect;

    public BluetoothPrintPresenter(BluetoothPrintContract.View view) {
        this.view = view;
        helper = new BluetoothHelper(view.getActivity());
        // This fills the activity's presenter field; the view must already return its Activity,
        // since the helper is built from it first.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        initBluetoothAdapter();
        view.initState();
        helper.setBondStateChangedListener(new OnBondStateChangedListenerAdapter() {
            @Override
            public void onACLConnected(String deviceName) {
                super.onACLConnected(deviceName);
                // Shows the name of each device that connects at link level, then toggles the
                // not-a-printer tip.
                view.setCurrentDeviceName(deviceName);
                if (!helper.isPrinterConnected(deviceName)) { //当前蓝牙设备不是打印机
                    view.onCurrentDeviceIsNotPrinter();
                } else {
                    view.hideCurrentDeviceIsNotPrinterTip();
                }
            }
        });
    }

    private void initBluetoothAdapter() {
        if (!helper.isAdapterEnabled()) {
            // 蓝牙开关未打开
            helper.enableBluetooth(view.getActivity(), REQUEST_OPEN_BLUETOOTH);
        }
    }

    @Override
    public void connectOnStartIfNeed() {
        if (shouldConnect) {
            connect();
            shouldConnect = false;
        }
    }

    @Override
    public void openSetting() {
        shouldConnect = true;
        helper.openBluetoothSetting();
    }

    @Override
    public boolean isCanPrint() {
        return helper.isCanPrint();
    }

    @Override
    public boolean isAdapterEnabled() {
        return helper.isAdapterEnabled();
    }

    @Override
    public void connect() {
        if (!helper.isAdapterEnabled()) {
            // 蓝牙开关未打开
            initBluetoothAdapter();
            return;
        }
        view.onConnecting();
        helper.connectDeviceAsync(new OnConnectDeviceListener() {
            @Override
            public void onConnectFinished(int result) {
                Log.v(TAG, "onConnectFinished: " + result);
                if (result == 3) { // 连接成功
                    view.onConnectSuccess();
                } else if (result == 1) { // 配对失败
                    Toasts.showLongX3(R.string.cn_bluetooth_adapter_pair_failed);
                    // A pairing failure opens system settings and sets shouldConnect, so the
                    // connection is retried in onStart on return.
                    openSetting();
                    view.initState();
                } else {
                    // Any other code resets the view to the initial state.
                    view.initState();
                }
            }
        });
    }

    @Override
    public void print(PrintModel model) {
        if (!helper.isAdapterEnabled()) {
            // 蓝牙开关未打开
            initBluetoothAdapter();
            // With the adapter off, the print fails at once, using the pairing-failed message as
            // reason.
            view.onPrintFailed(view.getActivity().getString(R.string.cn_bluetooth_adapter_pair_failed));
            return;
        }
        view.hidePrintFailedTip();
        view.onPrinting();

        helper.printModelAsync(model, new OnPrintFinishedListener() {
            @Override
            public void onPrintFinished(int result) {
                // Positive results mean success, -1 a failure with the default message and -2 a
                // failure with the printer-out-of-paper text.
                if (result > 0) {
                    view.onPrintSuccess();
                } else if (result == -1) {
                    view.onPrintFailed(null);
                } else if (result == -2) {
                    view.onPrintFailed("打印机缺纸");
                }
            }
        });
    }

    @Override
    public void stop() {
        helper.stop();
    }

    public static final String TAG = BluetoothPrintPresenter.class.getSimpleName();
    /**
     * Request code for the enable-Bluetooth prompt; both activities compare against it in
     * onActivityResult.
     */
    public static final int REQUEST_OPEN_BLUETOOTH = 1314;
}
