/*
 * Abstract base printer that holds a device address, a print listener and a configuration, and
 * supplies defaults for the optional operations. Connection, drawing, page setup, printing and raw
 * I/O are left to subclasses. Unless overridden, init always returns true, the status is -1, the
 * firmware version is empty and a firmware update does nothing.
 */
package com.milavan.lib.bleprint.printer;

import android.content.Context;

import com.milavan.lib.bleprint.interfaces.IOutPrinter;
import com.milavan.lib.bleprint.interfaces.IPrinter;
import com.milavan.lib.bleprint.interfaces.IUpdateProgress;
import com.milavan.lib.bleprint.listener.PrintListener;

import java.io.File;

/**
 * 打印机父类
 *
 */
public abstract class BlePrinter implements IPrinter, IOutPrinter {

    protected PrintListener mPrintListener;
    protected PrinterConfig mPrintConfig;
    /**
     * Set only by the constructor and kept for subclasses to connect with.
     */
    protected String mAddress;

    public BlePrinter(String address) {
        mAddress = address;
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public int getPrintStatus() {
        // -1 matches no IPrinter status constant, because all of those are 0 or single bits.
        return -1;
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    @Override
    public void updateFirmware(File file, IUpdateProgress iUpdateProgress) {
    }

    @Override
    public void setPrintListener(PrintListener mPrintListener) {
        this.mPrintListener = mPrintListener;
    }

    @Override
    public void print(int sType) {
        // sType is dropped, so both print overloads behave the same unless a subclass overrides
        // this one.
        print();
    }

    @Override
    public void setPrintConfig(PrinterConfig printConfig) {
        mPrintConfig = printConfig;
    }
}
