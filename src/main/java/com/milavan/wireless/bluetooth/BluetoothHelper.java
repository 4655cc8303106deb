/*
 * Finds a bonded Bluetooth printer by its configured name, checks that an RFCOMM socket to it can
 * be opened, then hands the address to a printer helper that owns the real port and prints waybill
 * data. Connecting, printing a model and closing throw when run on the main thread. The ...Async
 * variants submit that work to a SmartExecutor and post the result back through a main-looper
 * Handler. A broadcast receiver, registered in the constructor and removed by stop, forwards
 * adapter, connection and ACL events to an optional listener. Printing, paper checks and closing
 * all depend on the printer helper created by a successful connect.
 */
package com.milavan.wireless.bluetooth;

import NorneZo.HPRTPrinterHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.go.SmartExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothHelper {
    private static final String TAG = BluetoothHelper.class.getSimpleName();
    /**
     * Result codes returned by connectDevice and handed to OnConnectDeviceListener; only FAIL
     * makes connectDeviceWithTry restart the adapter and retry.
     */
    public static final int CONNECT_RESULT_FAIl = 2;
    public static final int CONNECT_RESULT_NOT_FOUND_DEVICE = 1;
    public static final int CONNECT_RESULT_SUCCESS = 3;
    /**
     * Bonded devices must match this exact name to be chosen, and isPrinterConnected compares
     * against it too.
     */
    private static final String DEVICE_NAME = "KM-300BU";
    /**
     * Service UUID used by both the secure and the insecure RFCOMM socket in connectDevice.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Name passed to the printer helper's constructor once the socket-level connect has worked.
     */
    private static final String PRINTER_NAME = "CNPrinter";
    private static final int MILAVAN_LOGO_WIDTH = 120;
    private static final int MILAVAN_LOGO_HEIGHT = 120;
    private static final int CP_LOGO_WIDTH = 140;
    private static final int CP_LOGO_HEIGHT = 50;
    private static boolean sIsConnected = false;
    /**
     * Static, so every instance shares it: written by each ACL-connected broadcast that arrives
     * while a listener is set, and read by onConnectFinished after a successful connect.
     */
    private static String sCurrentDeviceName;

    private BluetoothDevice mDevice;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * The raw socket and its two streams exist only during connectDevice; disConnect closes and
     * nulls all three before the printer helper opens its own port.
     */
    private BluetoothSocket mSocket;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private SmartExecutor mExecutor;
    /**
     * Null until a connect gets past the socket stage, so isCanPrint is false before then, and
     * getPaperStatus and printModel must follow a connect.
     */
    private HPRTPrinterHelper mHPRTPrinterHelper;

    private BluetoothHelper.BondStateChangedListener bondStateChangedListener;

    /**
     * Events are dropped while no listener is set. Only the final STATE_ON/OFF and
     * CONNECTED/DISCONNECTED states are forwarded; intermediate states such as turning on or
     * connecting are ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (bondStateChangedListener != null) {
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        bondStateChangedListener.onStateOn();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        bondStateChangedListener.onStateOff();
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                    if (state == BluetoothAdapter.STATE_CONNECTED) {
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        String deviceName = bluetoothDevice.getName();
                        bondStateChangedListener.onConnectionStateChangedToConnected(deviceName);
                    } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                        bondStateChangedListener.onConnectionStateChangedToDisconnected();
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceName = bluetoothDevice.getName();
                    sCurrentDeviceName = deviceName;
                    bondStateChangedListener.onACLConnected(deviceName);
                }
            }
        }
    };

    /**
     * The receiver is registered at once, so each instance must be paired with stop. The Handler
     * is bound to the main looper, so every async result reaches callers on the UI thread.
     */
    public BluetoothHelper(Context context) {
        mContext = context;
        mExecutor = new SmartExecutor();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());

        registerReceiver();
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        //bluetooth connection state changed will broadcast
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        //bluetooth state changed will broadcast
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        //device ACL connected will broadcast
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * The receiver is unregistered and the listener cleared before the port close is queued, so
     * the caller gets no callbacks afterwards. Any exception ends the method quietly; if
     * unregistering throws, the listener stays set and no close is queued.
     */
    public void stop() {

        try {
            mContext.unregisterReceiver(mReceiver);
            bondStateChangedListener = null;
            closeConnectAsync();
        } catch (Exception e) {

        }
    }

    public boolean isAdapterEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    public void enableBluetooth(Activity activity, int enableRequestcode) {
        Bluetooths.enableBluetooth(activity, enableRequestcode);
    }

    public SmartExecutor getExecutor() {
        return mExecutor;
    }

    /**
     * Runs on the main thread after the caller's own listener. On success it replays
     * onACLConnected with the last cached ACL name; if no ACL event has been seen yet, nothing is
     * sent.
     */
    private void onConnectFinished(int result) {
        if (result == CONNECT_RESULT_SUCCESS && !TextUtils.isEmpty(sCurrentDeviceName) && bondStateChangedListener != null) {
            bondStateChangedListener.onACLConnected(sCurrentDeviceName);
        }
    }

    /**
     * connectDevice blocks on the executor thread; the posted runnable calls the caller's listener
     * (null allowed) first and then onConnectFinished, both on the main thread.
     */
    public void connectDeviceAsync(final OnConnectDeviceListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int resultCode = connectDevice();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onConnectFinished(resultCode);
                        }
                        onConnectFinished(resultCode);
                    }
                });
            }
        });
    }

    /**
     * Same flow as connectDeviceAsync, but the worker may also spend about 3 s restarting the
     * adapter and then make a second connect attempt.
     */
    public void connectDeviceWithTryAsync(final OnConnectDeviceListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int resultCode = connectDeviceWithTry();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onConnectFinished(resultCode);
                        }
                        onConnectFinished(resultCode);
                    }
                });
            }
        });
    }

    /**
     * Only a plain failure is retried; NOT_FOUND and SUCCESS return at once. Example: the first
     * attempt returns 2, the adapter is turned off, 1.5 s pass, it is turned on, 1.5 s pass, and
     * whatever the second attempt returns is the result.
     */
    public int connectDeviceWithTry() {
        int resultCode = connectDevice();
        if (resultCode == CONNECT_RESULT_FAIl) {
            disableBluetooth();
            sleep();
            // enable returns before the adapter is fully on; only the fixed 1.5 s pause separates
            // it from the retry.
            enableBluetooth();
            sleep();
            resultCode = connectDevice();
        }
        return resultCode;
    }

    /**
     * An interrupt ends the pause early and is only logged; the caller then goes on as if the wait
     * had finished.
     */
    private void sleep() {
        try {
            TimeUnit.MILLISECONDS.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns NOT_FOUND when no bonded device has the configured name. It returns SUCCESS only
     * when the printer helper's PortOpen returns 0, and FAIL in every other case. The main-thread
     * check runs after the lookup, so a main-thread call with no match returns NOT_FOUND instead
     * of throwing.
     */
    public int connectDevice() {
        int resultCode = CONNECT_RESULT_FAIl;
        String address = getDevicesAddress();
        if (TextUtils.isEmpty(address)) {
            resultCode = CONNECT_RESULT_NOT_FOUND_DEVICE;
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(
                        "connectDevice must not call in main thread");
            }
            // Discovery is cancelled before the socket is built because a running scan slows or
            // disturbs RFCOMM connects.
            mBluetoothAdapter.cancelDiscovery();
            mDevice = mBluetoothAdapter.getRemoteDevice(address);
            try {
                if (Build.VERSION.SDK_INT < 15) {// 旧版系统，使用旧的连接方式
                    mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
                } else {// 新版系统，使用新的连接方式
                    mSocket = mDevice
                            .createInsecureRfcommSocketToServiceRecord(MY_UUID);
                }
                mBluetoothAdapter.cancelDiscovery();
                TimeUnit.MILLISECONDS.sleep(500);
                // If discovery still runs after the 500 ms pause, cancelling is retried every 500
                // ms until a cancel reports success or 5 tries pass, at most 2.5 s more; the
                // connect goes ahead either way.
                if (mBluetoothAdapter.isDiscovering()) {
                    int timeWaited = 0;
                    do {
                        TimeUnit.MILLISECONDS.sleep(500);
                        timeWaited++;
                    } while (!mBluetoothAdapter.cancelDiscovery() && timeWaited < 5);
                }
                // Blocks until the link is up or throws; any exception moves control to the
                // reflection fallback below.
                mSocket.connect();
            } catch (Exception e) {
                // Fallback: close whatever the first attempt opened, then build a socket on RFCOMM
                // channel 1 by reflection on createRfcommSocket and connect once more; a second
                // failure logs and returns FAIL.
                disConnect();
                try {
                    Method m = mDevice.getClass().getMethod("createRfcommSocket",
                            int.class);
                    mSocket = (BluetoothSocket) m.invoke(mDevice, 1);
                    if (mBluetoothAdapter.isDiscovering()) {
                        int timeWaited = 0;
                        do {
                            TimeUnit.MILLISECONDS.sleep(500);
                            timeWaited++;
                        } while (!mBluetoothAdapter.cancelDiscovery() && timeWaited < 5);
                    }
                    mSocket.connect();
                } catch (Exception e1) {
                    disConnect();
                    Log.e(TAG, e1.getMessage());
                    return resultCode;
                }
            }

            try {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                return resultCode;
            }
            // The raw socket and its streams are closed before the printer helper opens its own
            // port to the same address, as the note on disConnect requires; if closing throws,
            // disConnect returns false and the result stays FAIL.
            if (disConnect()) {
                mHPRTPrinterHelper = new HPRTPrinterHelper(mContext, PRINTER_NAME);
                try {
                    // The port string is the transport name, a comma and the device address; a
                    // nonzero return or any exception leaves the result at FAIL.
                    int portOpenResult = mHPRTPrinterHelper
                            .PortOpen("Bluetooth," + address);
                    if (portOpenResult == 0) {
                        resultCode = CONNECT_RESULT_SUCCESS;
                        sIsConnected = true;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return resultCode;
    }

    //connect same device should close socket first
    private boolean disConnect() {

        // Closes input, output, then socket, nulling each so a repeat call does nothing. The first
        // IOException stops the sequence, leaving later ones open, and the method returns false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        boolean isDisconnect = false;
        try {
            if (null != mInputStream) {
                mInputStream.close();
                mInputStream = null;
            }

            if (null != mOutputStream) {
                mOutputStream.close();
                mOutputStream = null;
            }

            if (null != mSocket) {
                mSocket.close();
                mSocket = null;
            }

            isDisconnect = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isDisconnect;
    }

    /**
     * Returns the address of the first bonded device whose name equals the configured name. It
     * returns null when nothing is bonded or nothing matches. Devices in range but not bonded are
     * never considered.
     */
    private String getDevicesAddress() {

        String address = null;
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            // start to search
            for (BluetoothDevice device : devices) {
                if (DEVICE_NAME.equals(device.getName())) {
                    address = device.getAddress();
                    break;
                }
            }
        }
        return address;
    }

    /**
     * The listener is called without a null check, so callers must pass one; the result is posted
     * to the main thread.
     */
    public void printTextAsync(final String text, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int result = printText(text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printText(String text) {
        return -1;
    }

    public void printImageAsync(final String path, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int result = printImage(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printImage(String path) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "printImage must not call in main thread");
        }
        return -1;
    }

    /**
     * Lets a main-thread caller close the port, since closeConnect itself refuses the main thread.
     */
    public void closeConnectAsync() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                closeConnect();
            }
        });
    }

    /**
     * Only the printer helper's port is closed; connectDevice already closed the raw socket. The
     * helper reference is kept, so isCanPrint then depends on the helper's own IsOpened.
     */
    public void closeConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        try {
            if (null != mHPRTPrinterHelper) {
                mHPRTPrinterHelper.PortClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null silences both the receiver and the success replay in onConnectFinished.
     */
    public void setBondStateChangedListener(BondStateChangedListener listener) {
        bondStateChangedListener = listener;
    }

    public void openBluetoothSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        mContext.startActivity(intent);
    }

    public int printQR(final String QRString) {
        return -1;
    }

    public int printBarcode(final String barcode) {
        return -1;
    }

    /**
     * True only after a connect has created the helper and its port still reports open.
     */
    public boolean isCanPrint() {
        return null != mHPRTPrinterHelper && mHPRTPrinterHelper.IsOpened();
    }

    /**
     * Broadcast callbacks arrive on the main thread because the receiver is registered without a
     * handler; onACLConnected is also fired by onConnectFinished after a successful connect.
     */
    public interface BondStateChangedListener {
        void onStateOff();

        void onStateOn();

        void onConnectionStateChangedToConnected(String deviceName);

        void onConnectionStateChangedToDisconnected();

        //当前绑定的设备连接成功
        void onACLConnected(String currentDeviceName);
    }

    /**
     * The listener must be non-null; the status from printModel is posted to the main thread.
     */
    public void printModelAsync(final PrintModel model, final OnPrintFinishedListener listener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final int status = printModel(model);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(status);
                    }
                });
            }
        });
    }

    /**
     * Returns -2 when the paper status is 1, and Single's return when the status is 0 and that
     * return is positive. Every other case gives -1. Example: status 0 and Single returns 5 gives
     * 5; status 0 and Single returns 0 gives -1; status 3 gives -1.
     */
    public int printModel(PrintModel model) {
        int result = -1;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "printModel must not call in main thread");
        }
        // dataArray[12] carries a template file name taken from this list.
        String[] path = { "DB.BAS", "SF.BAS", "YD.BAS", "BSHT.BAS", "YT.BAS" };
        // Slots 0 to 11 follow PrintModel's field order and slot 12 holds the template; null
        // fields go into the array as null.
        String dataArray[] = new String[13];

        //dataArray[0] 应为代收货款...内容
        dataArray[0] = model.orderType;
        //dataArray[1] 应为小面单编码
        dataArray[1] = model.firstCode;
        //dataArray[2] 应为大面单编码
        dataArray[2] = model.barCode;
        //dataArray[3] 城市名字
        dataArray[3] = model.cityName;
        //dataArray[4] 收件人信息
        dataArray[4] = model.receiverInfo;
        //dataArray[5] 收件人地址第1行
        dataArray[5] = model.addressDetail1;
        //dataArray[6] 收件人地址第2行
        dataArray[6] = model.addressDetail2;
        //dataArray[7] 寄件人信息1
        dataArray[7] = model.senderInfo1;
        //dataArray[8] 寄件人信息2
        dataArray[8] = model.senderInfo2;
        //dataArray[9] 寄件人信息3
        dataArray[9] = model.senderInfo3;
        //dataArray[10] 二维码
        dataArray[10] = model.QRData;
        //dataArray[11] 二维码旁边的文字
        dataArray[11] = model.tip;
        //dataArray[12] 面单模板
        dataArray[12] = path[0];


        // Reads status through the printer helper, so a connect must have succeeded before this
        // point.
        int paperstatus = getPaperStatus();
        if (paperstatus == 1) {
            result = -2;
        } else if (paperstatus == 0) {
            int flag = mHPRTPrinterHelper.Single(dataArray);
            if (flag > 0) {
                result = flag;
            }
        }
        return result;
    }

    //zoom SCALE
    private Bitmap getScaleBitmap(int id, int width, int height) {
        //this bitmap from resource will be recycled
        Bitmap orgBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
        int logoWidth = orgBitmap.getWidth();
        int logoHeight = orgBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / logoWidth, (float) height / logoHeight);
        Bitmap bitmap = Bitmap.createBitmap(orgBitmap, 0, 0, logoWidth, logoHeight, matrix, true);
        orgBitmap.recycle();
        return bitmap;
    }

    /**
     * True only for a non-empty name exactly equal to the configured device name; null or empty
     * gives false.
     */
    public boolean isPrinterConnected(String currentDeviceName) {
        return !TextUtils.isEmpty(currentDeviceName) && currentDeviceName.equals(DEVICE_NAME);
    }

    private void disableBluetooth() {
        mBluetoothAdapter.disable();
    }

    private void enableBluetooth() {
        mBluetoothAdapter.enable();
    }

    /**
     * Delegates to the printer helper; printModel maps 1 to -2 and prints only on 0.
     */
    public int getPaperStatus() {
        return mHPRTPrinterHelper.Getpaperstatus();
    }
}
