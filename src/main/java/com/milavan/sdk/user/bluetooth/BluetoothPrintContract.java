/*
 * Defines how the Bluetooth print screens and their presenter talk: the presenter calls View
 * methods to move a screen between initial, connecting, connected, printing, succeeded and failed
 * states, and the screen calls Presenter methods from its lifecycle and click handlers.
 */
package com.milavan.sdk.user.bluetooth;

import android.app.Activity;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.wireless.bluetooth.PrintModel;

public interface BluetoothPrintContract {

    /**
     * setPresenter comes from BaseView and is called by the presenter constructor.
     */
    interface View extends BaseView<Presenter> {

        /**
         * The presenter uses this Activity to build its BluetoothHelper, request Bluetooth
         * enabling and read string resources.
         */
        Activity getActivity();

        /**
         * 初始化状态, 默认蓝牙未开启，请开启
         */
        void initState();

        /**
         * 正在连接
         */
        void onConnecting();

        /**
         * 蓝牙连接成功
         */
        void onConnectSuccess();

        /**
         * 正在打印
         */
        void onPrinting();

        /**
         * 打印成功
         */
        void onPrintSuccess();

        /**
         * 打印失败
         *  @param reason 失败原因，{@code null}表示使用默认原因
         */
        void onPrintFailed(String reason);

        /**
         * 隐藏打印失败的提示
         */
        void hidePrintFailedTip();

        /**
         * 当前连接的设备不是打印机
         */
        void onCurrentDeviceIsNotPrinter();

        /**
         * 隐藏当前连接的设备不是打印机的提示
         */
        void hideCurrentDeviceIsNotPrinterTip();

        /**
         * 设置当前连接设备的名称
         *
         * @param currentDeviceName 当前连接设备的名称
         */
        void setCurrentDeviceName(String currentDeviceName);
    }

    interface Presenter extends BasePresenter {
        /**
         * 停止
         */
        void stop();

        /**
         * 如果需要, 在onStart()的时候调用connect
         */
        void connectOnStartIfNeed();

        /**
         * 打开蓝牙设置界面
         */
        void openSetting();

        /**
         * 连接蓝牙设备, 蓝牙开关未打开时先请求开启
         */
        void connect();

        /**
         * 打印
         */
        void print(PrintModel model);

        /**
         * 是否能够打印
         */
        boolean isCanPrint();

        /**
         * 蓝牙开关是否已打开
         */
        boolean isAdapterEnabled();
    }
}
