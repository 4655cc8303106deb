/*
 * Implements every BondStateChangedListener callback as an empty method, so a subclass can
 * override only the events it needs.
 */
package com.milavan.wireless.bluetooth;

public class OnBondStateChangedListenerAdapter implements BluetoothHelper.BondStateChangedListener {
    @Override
    public void onStateOff() {

    }

    @Override
    public void onStateOn() {

    }

    @Override
    public void onConnectionStateChangedToConnected(String deviceName) {

    }

    @Override
    public void onConnectionStateChangedToDisconnected() {

    }

    @Override
    public void onACLConnected(String currentDeviceName) {

    }
}
