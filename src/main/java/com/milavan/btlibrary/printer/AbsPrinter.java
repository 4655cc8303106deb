/*
 * Base class for classic-Bluetooth printers. The five IPrinter read and write methods go straight
 * to a LocalPrinter built on the socket given at construction, and subclasses add layout through
 * IOutPrinter. The config, listener and read timeout are stored by setters for subclasses to use.
 * Status, firmware version, SN, init and firmware update give fixed answers unless a subclass
 * overrides them.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.printer.interfaces.IPrinter;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;

import java.io.File;

/**
 * 打印机父类：指令经 LocalPrinter 写入蓝牙 socket，子类只负责排版指令
 */
public abstract class AbsPrinter implements IPrinter, IOutPrinter {

    protected static final String TAG = "AbsPrinter";

    protected PrintListener mPrintListener;
    protected PrinterConfig mPrintConfig;
    /**
     * Defaults to 2; setReadTimeOut stores any value without checks.
     */
    protected int mReadTimeOut = 2;

    /**
     * There is one LocalPrinter per printer instance, so all of its writes and reads share the one
     * socket.
     */
    private final LocalPrinter mLocalPrinter;

    public AbsPrinter(BluetoothSocket socket) {
        mLocalPrinter = new LocalPrinter(socket);
    }

    @Override
    public boolean write(String toPrint) {
        return mLocalPrinter.write(toPrint);
    }

    @Override
    public boolean write(String toPrint, String charset) {
        return mLocalPrinter.write(toPrint, charset);
    }

    @Override
    public boolean write(byte[] toPrint) {
        return mLocalPrinter.write(toPrint);
    }

    @Override
    public boolean write(byte[] toPrint, int off, int len) {
        return mLocalPrinter.write(toPrint, off, len);
    }

    @Override
    public byte[] read(int timeoutSeconds) {
        return mLocalPrinter.read(timeoutSeconds);
    }

    /**
     * CPCL 加粗：1 加粗，0 取消
     */
    public void setBold(String bold) {
        // The value goes into the line unchecked, so setBold("1") writes "SETBOLD 1\r\n"; the
        // write result is dropped.
        write("SETBOLD " + bold + "\r\n");
    }

    /**
     * CPCL 字体放大倍数
     */
    public void setMag(String width, String height) {
        // For example, setMag("2", "3") writes "SETMAG 2 3\r\n".
        write("SETMAG " + width + " " + height + "\r\n");
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void print(int count) {
        // By default this sends one print() call and does not use count.
        print();
    }

    @Override
    public int getPrintStatus() {
        return -1;
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    @Override
    public String getSN() {
        return "";
    }

    @Override
    public void setPrintConfig(PrinterConfig config) {
        mPrintConfig = config;
    }

    @Override
    public void setPrintListener(PrintListener listener) {
        mPrintListener = listener;
    }

    @Override
    public void setReadTimeOut(int timeout) {
        mReadTimeOut = timeout;
    }

    @Override
    public void updateFirmware(File file, IUpdateProgress progress) {
        // Reports failure at once without reading the file; a null progress is allowed.
        if (progress != null) {
            progress.onFail();
        }
    }
}
