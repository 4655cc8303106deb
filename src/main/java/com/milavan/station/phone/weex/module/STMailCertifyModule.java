/*
 * Exposes mail-certification device operations to Weex 1 pages by forwarding each JS method to one
 * lazily made MUSMailCertifyModule. The first call of any method creates it with a new
 * MUSDKInstance over this page's context, and later calls reuse it. JS callbacks are wrapped in
 * MUSCallbackAdapter, which passes on only the first answer argument and drops answers when the
 * page passed no callback.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;

import com.milavan.station.phone.weex.MUSModule.MUSMailCertifyModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Mail certification devices (Bluetooth, wifi, printer) for Weex 1 pages, registered as "STMailCertifyModule". Each method runs the Weex 2 module MUSMailCertifyModule, made once per
 * instance with this page's context.
 */
public class STMailCertifyModule extends WXModule {
    /**
     * Null until the first JS method runs; onActivityResult checks it but never creates it.
     */
    private MUSMailCertifyModule mModule;

    /**
     * Requires mWXSDKInstance to be set, since its context seeds the MUS instance.
     */
    private MUSMailCertifyModule module() {
        if (mModule == null) {
            mModule = new MUSMailCertifyModule("STMailCertifyModule", new MUSDKInstance(mWXSDKInstance.getContext()));
        }
        return mModule;
    }

    /**
     * Each call wraps its callback in a new adapter; the MUS module decides whether it answers
     * once or keeps the callback alive.
     */
    @JSMethod
    public void init(JSCallback callback) {
        module().init(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void initBle(String phoneNumber, JSCallback callback) {
        module().initBle(phoneNumber, new MUSCallbackAdapter(callback));
    }

    /**
     * Takes no callback, so the page gets no answer from this call, though it still creates the
     * module on first use.
     */
    @JSMethod
    public void initGetAllBleDevice() {
        module().initGetAllBleDevice();
    }

    @JSMethod
    public void startDiscovery(String flag, String phoneNumber, JSCallback callback) {
        module().startDiscovery(flag, phoneNumber, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void reStartDiscovery() {
        module().reStartDiscovery();
    }

    @JSMethod
    public void cancelDiscovery() {
        module().cancelDiscovery();
    }

    @JSMethod
    public void bondBleDevice(String deviceCode) {
        module().bondBleDevice(deviceCode);
    }

    @JSMethod
    public void getBondBleDeviceList(JSCallback callback) {
        module().getBondBleDeviceList(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void isBluetoothOn(JSCallback callback) {
        module().isBluetoothOn(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void getWifiInfo(JSCallback callback) {
        module().getWifiInfo(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void goToBluetoothSetting() {
        module().goToBluetoothSetting();
    }

    @JSMethod
    public void goToWifiSetting() {
        module().goToWifiSetting();
    }

    @JSMethod
    public void getAndroidSDKVersion(JSCallback callback) {
        module().getAndroidSDKVersion(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void isLocalRenderEnabled(JSCallback callback) {
        module().isLocalRenderEnabled(new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void isPrinterConnected(String address, JSCallback callback) {
        module().isPrinterConnected(address, new MUSCallbackAdapter(callback));
    }

    @JSMethod
    public void printData(String contents, JSCallback callback) {
        module().printData(contents, new MUSCallbackAdapter(callback));
    }

    /**
     * Goes through module() like the rest, so a page whose first call is this one still builds the
     * module.
     */
    @JSMethod
    public void onDisappear() {
        module().onDisappear();
    }

    /**
     * Results that arrive before any JS method has run are not forwarded, since no module exists
     * to receive them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mModule != null) {
            mModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
