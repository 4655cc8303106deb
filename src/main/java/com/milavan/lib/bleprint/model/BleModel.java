/*
 * Holds a BLE printer's Bluetooth name and address as a plain mutable bean. Either field can be
 * set through the constructor or a setter, or left null, in which case toString prints it as
 * "null".
 */
package com.milavan.lib.bleprint.model;

/**
 * 扫描到或已连接的 BLE 打印机：蓝牙名与地址
 */
public class BleModel {

    private String name;
    private String address;

    public BleModel() {
    }

    public BleModel(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "BleModel{name=" + name + ", address=" + address + "}";
    }
}
