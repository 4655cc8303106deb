/*
 * Keeps one classic Bluetooth RFCOMM socket to the current device and builds printer objects on
 * top of it. createAndConnectBluetoothSocket records the device and hands the connect to
 * doConnect, which runs on a single background thread and reports back through the listener. A
 * registry maps name fragments to printer classes. getPrinter matches the current device name
 * against that registry and builds the matching class reflectively with the shared socket. A
 * connect call must set the device before getPrinter or getOutPrinter runs, because the name
 * lookup reads it; disconnect closes the socket but keeps the device.
 */
package com.milavan.btlibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.PrinterConfig;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.util.PrintLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketService {
    private static final String TAG = SocketService.class.getSimpleName();

    //socket连接
    private BluetoothDevice mBluetoothDevice;
    /**
     * Replaced on every connect attempt and read by getPrinter, isSocketConnected and disconnect.
     * It is written both from the executor thread and from disconnect.
     */
    private BluetoothSocket mBluetoothSocket;

    /**
     * There is only one worker thread, so connect attempts run one after another in submission
     * order, and listener callbacks arrive on that thread rather than the caller's.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    //打印机创建类的容器
    private HashMap<String, Class<? extends IOutPrinter>> mPrinterHashMap = new HashMap<>();

    /**
     * 执行连接
     *
     * @param bluetoothDevice
     * @param onSocketConnectionListener
     */
    private void doConnect(final BluetoothDevice bluetoothDevice, final OnSocketConnectionListener onSocketConnectionListener) {
        // Returns at once and the work below runs on the executor. Result codes: 401 when the
        // created socket is null or already connected, 403 when creation or both connect attempts
        // fail, and onSuccess after either attempt connects.
        PrintLog.d(TAG, "doConnect:" + (null == bluetoothDevice ? "null" : bluetoothDevice.getName()));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
        try {
            // Any previous socket is closed first so that only one RFCOMM connection is held. A
            // failure while closing jumps to the outer catch and reports 403 without trying to
            // connect.
            if (null != mBluetoothSocket) {//关闭旧的BluetoothSocket
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            }
            // The first attempt uses a socket made from the service record for this fixed UUID.
            mBluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            if (null != mBluetoothSocket && !mBluetoothSocket.isConnected()) {
                        try {
                            PrintLog.i(TAG, "connect:" + bluetoothDevice.getName() + "," + bluetoothDevice.getAddress());
                            // Blocking is acceptable here because this runs on the executor
                            // thread, not the caller's.
                            mBluetoothSocket.connect();//连接;该方法是阻塞性的。直到连接成功或者错误，才会返回
                            PrintLog.i(TAG, "connect success!!    " + bluetoothDevice.getName() + "," + bluetoothDevice.getAddress());
                            onSocketConnectionListener.onSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PrintLog.e(TAG, "connect:" + bluetoothDevice.getName() + ",error:" + e.getLocalizedMessage());
                            // The failed socket is closed before the fallback replaces the field,
                            // so it is not left open.
                            try {
                                mBluetoothSocket.close();
                            } catch (IOException closeEx) {
                                closeEx.printStackTrace();
                            }
                            try {
                                // Fallback: createRfcommSocket(int) is found by reflection and
                                // called with 1, giving a socket without a service record lookup.
                                Method clsMethod = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
                                mBluetoothSocket = (BluetoothSocket) clsMethod.invoke(bluetoothDevice, 1);
                                PrintLog.i(TAG, "createRfcommSocket:" + bluetoothDevice.getName());
                                mBluetoothSocket.connect();
                                PrintLog.i(TAG, "createRfcommSocket:" + bluetoothDevice.getName() + " success");
                                onSocketConnectionListener.onSuccess();
                            } catch (Throwable ex) {
                                // Catching Throwable also covers reflection errors such as a
                                // missing method. The listener gets 403 before the socket is
                                // closed.
                                onSocketConnectionListener.onFail(403);
                                PrintLog.e(TAG, "createRfcommSocket:" + bluetoothDevice.getName() + ",error:" + ex.getLocalizedMessage());
                                try {
                                    mBluetoothSocket.close();
                                } catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            }
                        }
            } else {
                // Reached when the created socket is null or already reports connected.
                PrintLog.e(TAG, "蓝牙设备为空");
                onSocketConnectionListener.onFail(401);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e(TAG, "蓝牙连接异常：" + e.getLocalizedMessage());
            // Covers failures outside the inner handling, such as closing the old socket or
            // creating the first one.
            onSocketConnectionListener.onFail(403);
        }
            }
        });
    }

    private String getCurrentPrinterName() {
        // Requires mBluetoothDevice to have been set by createAndConnectBluetoothSocket.
        String name = mBluetoothDevice.getName();
        PrintLog.d(TAG, "当前打印机:" + name);
        return name;
    }

    public void clearPrinter() {
        PrintLog.i(TAG, "clearPrinter");
        // Removes every registered printer class and leaves the socket and device untouched.
        mPrinterHashMap.clear();
    }

    /**
     * 连接socket
     *
     * @param bluetoothDevice
     */
    public void createAndConnectBluetoothSocket(final BluetoothDevice bluetoothDevice, OnSocketConnectionListener onSocketConnectionListener) {
        PrintLog.i(TAG, "连接蓝牙设备:" + (null == bluetoothDevice ? "null" : bluetoothDevice.getName()));
        // A null device is reported as 401 at once, on the caller's thread, and stored state is
        // left unchanged.
        if (null == bluetoothDevice) {
            onSocketConnectionListener.onFail(401);
            return;
        }
        if (null == mBluetoothDevice) {
            // The device is stored before the connect runs, so it stays current even if the
            // connect later fails.
            mBluetoothDevice = bluetoothDevice;
            doConnect(bluetoothDevice, onSocketConnectionListener);
        } else {
            String add1 = mBluetoothDevice.getAddress();
            String add2 = bluetoothDevice.getAddress();
            // Two devices count as the same only when both addresses are non-empty and equal;
            // otherwise the new device replaces the stored one.
            if (!TextUtils.isEmpty(add1) && !TextUtils.isEmpty(add2) && add1.equals(add2)) {
                // Both branches reconnect, because doConnect closes any existing socket before
                // opening a new one.
                if (null == mBluetoothSocket) {//还没有连接
                    doConnect(bluetoothDevice, onSocketConnectionListener);
                } else {//BluetoothSocket已经存在
                    doConnect(bluetoothDevice, onSocketConnectionListener);
                }
            } else {
                PrintLog.w(TAG, "不是同一个设备，需要重新连接:" + add1 + ",add2:" + add2);
                mBluetoothDevice = bluetoothDevice;
                doConnect(bluetoothDevice, onSocketConnectionListener);
            }
        }
    }

    public boolean disconnect() {
        // Returns true when there is no socket. If close fails, the field keeps the socket and
        // false is returned. The device stays set either way.
        boolean success = true;
        if (null != mBluetoothSocket) {
            try {
                //断开连接
                mBluetoothSocket.close();
                mBluetoothSocket = null;
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }


    public IOutPrinter getOutPrinter(PrintListener listener){
        // Same as the two-argument form with no config.
        return getOutPrinter(listener, null);
    }
    public IOutPrinter getOutPrinter(PrintListener listener, PrinterConfig config){
        IOutPrinter printer = getPrinter(config);
        // The listener is attached only when a printer was built. A null result means no
        // registered name matched or construction failed.
        if(null != printer){
            printer.setPrintListener(listener);
        }
        return printer;
    }
    /**
     * 通过蓝牙名，获取具体的某个排版实现；没有支持的返回空（null）
     *
     * @return
     */
    public IOutPrinter getPrinter(PrinterConfig config) {
        // Matching is by substring: with device name ABC-01 and registered key ABC, ABC-01
        // contains ABC, so that class is chosen. The first matching key in HashMap iteration order
        // wins, so when several keys match, registration order does not decide which one is used.
        String bluetoothName = getCurrentPrinterName();
        for (String productName : mPrinterHashMap.keySet()) {
            if (bluetoothName.contains(productName)) {
                Class<? extends IOutPrinter> printerClass = mPrinterHashMap.get(productName);
                IOutPrinter outPrinter = null;
                if (null != printerClass) {
                    PrintLog.i(TAG, "当前打印机：" + bluetoothName + "， 打印机实现类：" + printerClass.getSimpleName()+",   打印机配置："+(null == config?"":config.toString()));
                    try {
                        // The class must expose a public constructor that takes a BluetoothSocket.
                        // The current socket is passed as it is, even when it is null or not
                        // connected.
                        Constructor<? extends IOutPrinter> classConstructor = printerClass.getConstructor(BluetoothSocket.class);
                        outPrinter = classConstructor.newInstance(mBluetoothSocket);
                        if(null != config){
                            outPrinter.setPrintConfig(config);
                        }
                    } catch (Exception e) {
                        // Any reflection or construction error is only printed, which leaves
                        // outPrinter null.
                        e.printStackTrace();
                    }
                }
                // Returns on the first matching key even when outPrinter is null, so later
                // matching keys are not tried.
                return outPrinter;
            }
        }
        return null;
    }

    public Set<String> getPrintersName(){
        // HashMap.keySet is a live view: later registrations show through it, and removing a name
        // from it removes that registration.
        return mPrinterHashMap.keySet();
    }

    public boolean isSocketConnected() {
        // No socket counts as not connected.
        if (null == mBluetoothSocket) {
            return false;
        }
        return mBluetoothSocket.isConnected();
    }

    /**
     * 注册打印机实现类
     *
     * @param printerSupportName
     * @param printerClass
     */
    public void registerPrinter(String printerSupportName, Class<? extends IOutPrinter> printerClass) {
        PrintLog.i(TAG, "registerPrinter：" + printerSupportName + "," + (null == printerClass ? "null" : printerClass.getSimpleName()));
        // Registering an existing name replaces its class. Empty names and null classes are
        // ignored.
        if (!TextUtils.isEmpty(printerSupportName) && null != printerClass) {//不为null才注册进去
            mPrinterHashMap.put(printerSupportName, printerClass);
        }
    }

    /**
     * 解除注册的打印机
     *
     * @param printerSupportName
     */
    public void unregisterPrinter(String printerSupportName) {
        PrintLog.i(TAG, "unregisterPrinter：" + printerSupportName);
        // Empty or null names are ignored, and removing an unknown name does nothing.
        if (TextUtils.isEmpty(printerSupportName)) {
            return;
        }
        mPrinterHashMap.remove(printerSupportName);
    }


}
