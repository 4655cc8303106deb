/*
 * Gives all callers one shared wrapper around a single BluetoothClient, created lazily on first
 * request. Every method passes its arguments unchanged to that client and returns the client's
 * result where there is one, so the wrapper adds no state or checks of its own. Device requests
 * are addressed by a mac string, and the UUID arguments select the service, characteristic and
 * descriptor being used.
 */
package com.milavan.sdk.humanactivities.utils;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.IBluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;

public class BluetoothClientManager implements IBluetoothClient {
    /**
     * This holds the one shared instance that getInstance returns. It is protected, so the same
     * package and subclasses can also reach it.
     */
    protected static BluetoothClientManager INSTANCE;
    private final BluetoothClient mClient;

    /**
     * Only the first call's context builds the client; contexts passed later are ignored and the
     * same instance comes back.
     */
    public static BluetoothClientManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BluetoothClientManager(context);
        }
        return INSTANCE;
    }

    private BluetoothClientManager(Context context) {
        // The wrapped client is final, so each instance works with one client for its whole life.
        mClient = new BluetoothClient(context);
    }

    @Override
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        mClient.connect(mac, options, response);
    }

    @Override
    public void disconnect(String mac) {
        mClient.disconnect(mac);
    }

    @Override
    public void registerConnectStatusListener(String mac, com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener mBleConnectStatusListener) {
        // The listener is passed with its mac; the unregister call below takes the same mac and
        // listener pair.
        mClient.registerConnectStatusListener(mac, mBleConnectStatusListener);
    }

    @Override
    public void unregisterConnectStatusListener(String mac, com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener mBleConnectStatusListener) {
        mClient.unregisterConnectStatusListener(mac, mBleConnectStatusListener);
    }

    @Override
    public void read(String mac, UUID serviceUUID, UUID characterUUID, BleReadResponse response) {
        // Reads, writes and their descriptor variants return nothing here; results reach the
        // caller only through the response or writeRsp callback.
        mClient.read(mac, serviceUUID, characterUUID, response);
    }

    @Override
    public void write(String mac, UUID serviceUUID, UUID characterUUID, byte[] bytes, BleWriteResponse writeRsp) {
        mClient.write(mac, serviceUUID, characterUUID, bytes, writeRsp);
    }

    @Override
    public void readDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, BleReadResponse response) {
        mClient.readDescriptor(mac, serviceUUID, characterUUID, descriptorUUID, response);
    }

    @Override
    public void writeDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, byte[] bytes, BleWriteResponse writeRsp) {
        mClient.writeDescriptor(mac, serviceUUID, characterUUID, descriptorUUID, bytes, writeRsp);
    }

    @Override
    public void writeNoRsp(String mac, UUID serviceUUID, UUID characterUUID, byte[] value, BleWriteResponse response) {
        // This takes the same arguments as write but forwards them to the client's writeNoRsp
        // instead.
        mClient.writeNoRsp(mac, serviceUUID, characterUUID, value, response);
    }

    @Override
    public void notify(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response) {
        // notify and indicate take a BleNotifyResponse, while unnotify and unindicate take a
        // BleUnnotifyResponse for the same mac and UUIDs.
        mClient.notify(mac, serviceUUID, characterUUID, response);
    }

    @Override
    public void unnotify(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response) {
        mClient.unnotify(mac, serviceUUID, characterUUID, response);
    }

    @Override
    public void indicate(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response) {
        mClient.indicate(mac, serviceUUID, characterUUID, response);
    }

    /**
     * This and the methods from getConnectStatus down are the client's own calls; results come
     * straight from the client.
     */
    public void unindicate(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response) {
        // This method carries no @Override mark, yet like the rest it only forwards its arguments.
        mClient.unindicate(mac, serviceUUID, characterUUID, response);
    }

    @Override
    public void readRssi(String mac, com.inuker.bluetooth.library.connect.response.BleReadRssiResponse response) {
        mClient.readRssi(mac, response);
    }

    @Override
    public void search(SearchRequest request, SearchResponse searchResponse) {
        // Scan settings come from the request and results go to searchResponse; stopSearch below
        // forwards to the same client.
        mClient.search(request, searchResponse);
    }

    @Override
    public void stopSearch() {
        mClient.stopSearch();
    }

    @Override
    public void registerBluetoothStateListener(com.inuker.bluetooth.library.connect.listener.BluetoothStateListener listener) {
        mClient.registerBluetoothStateListener(listener);
    }

    @Override
    public void unregisterBluetoothStateListener(com.inuker.bluetooth.library.connect.listener.BluetoothStateListener listener) {
        mClient.unregisterBluetoothStateListener(listener);
    }

    @Override
    public void registerBluetoothBondListener(com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener listener) {
        mClient.registerBluetoothBondListener(listener);
    }

    @Override
    public void unregisterBluetoothBondListener(com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener listener) {
        mClient.unregisterBluetoothBondListener(listener);
    }

    @Override
    public void clearRequest(String mac, int type) {
        // The type value is passed through as is; its meaning is set by the client library.
        mClient.clearRequest(mac, type);
    }

    @Override
    public void refreshCache(String mac) {
        mClient.refreshCache(mac);
    }

    public int getConnectStatus(String mac) {
        // Connection status and bond state come back as the client's int codes, unchanged.
        return mClient.getConnectStatus(mac);
    }

    public boolean isBluetoothOpened() {
        return mClient.isBluetoothOpened();
    }

    public boolean openBluetooth() {
        // Opening and closing Bluetooth return the client's boolean result directly.
        return mClient.openBluetooth();
    }

    public boolean closeBluetooth() {
        return mClient.closeBluetooth();
    }

    public boolean isBleSupported() {
        return mClient.isBleSupported();
    }

    public int getBondState(String mac) {
        return mClient.getBondState(mac);
    }
}
