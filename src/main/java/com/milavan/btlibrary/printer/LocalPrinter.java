/*
 * Sends bytes to, and reads bytes from, a Bluetooth socket. The output and input streams are
 * fetched from the socket on first use and cached. Every write overload ends in doWrite(data, off,
 * len), which flushes after each write and turns failures into false instead of exceptions.
 * Strings are encoded first, with GB2312 when no charset is given.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IPrinter;
import com.milavan.btlibrary.util.CollectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 本地打印机
 *
 */
class LocalPrinter implements IPrinter {

    private BluetoothSocket mBluetoothSocket;

    /**
     * Filled lazily by the getters. A failed lookup leaves them null, so the next call asks the
     * socket again.
     */
    private OutputStream mOutputStream;
    private InputStream  mInputStream;

    public LocalPrinter(BluetoothSocket socket) {
        mBluetoothSocket = socket;
    }

    private boolean doWrite(byte[] data, int off, int len) {
        if (CollectionUtils.isEmpty(data)) {
            return false;
        }

        // Returns false when no output stream is available, or when write or flush throws, which
        // includes off and len out of range.
        try {
            OutputStream outputStream = getOutputStream();
            if (outputStream != null) {
                outputStream.write(data, off, len);
                outputStream.flush();
            }
            return outputStream != null;
        } catch (Exception e) {
            return false;
        }
    }

    private OutputStream getOutputStream() {
        if (mOutputStream == null) {
            try {
                mOutputStream = mBluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return mOutputStream;
    }

    public InputStream getInputStream() {
        if (mInputStream == null) {
        	try {
				mInputStream = mBluetoothSocket.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        }
        return mInputStream;
	}

	@Override
    public byte [] read(int timeoutSeconds){
    	// Polls available() every 100 ms and subtracts 0.1 from the budget, so read(10) tries
    	// about 100 times. It returns only the bytes present at that moment. It returns null on
    	// timeout, on a budget of 0 or less, or on any exception.
    	float timeout = (float) timeoutSeconds;
		while (timeout > 0) {
			try {
				InputStream inputStream = getInputStream();
				if (inputStream != null) {
					int available = inputStream.available();
					if (available > 0) {
						byte[] buffer = new byte[available];
						getInputStream().read(buffer);
						return buffer;
					} else {
						Thread.sleep(100);
						timeout -= 0.1f;
					}
				} else {
					Thread.sleep(100);
					timeout -= 0.1f;
				}
			} catch (Exception e) {
				return null;
			}
		}

		return null;
    }

    /**
     * 写字符串，默认使用GB2312编码
     * @param toPrint  待写入的字符串
     * @return true：写入成功；false：写入失败
     */
    @Override
    public boolean write(String toPrint) {
        return write(toPrint, null);
    }

    /**
     * 指定编码格式写字符串
     * @param toPrint  待写入的字符串
     * @param charset  编码
     * @return true：写入成功；false：写入失败
     */
    @Override
    public boolean write(String toPrint, String charset) {

        if (TextUtils.isEmpty(toPrint)) {
            return false;
        }

        if (toPrint.length() < 1) {
            return false;
        }

        // A missing charset defaults to GB2312. An unsupported name is logged and gives false.
        if (TextUtils.isEmpty(charset)) {
            charset = "GB2312";
        }

        try {
            return write(toPrint.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }


    private boolean doWrite(byte[] bytes) {
        if (CollectionUtils.isEmpty(bytes)) {
            return false;
        }
        return doWrite(bytes, 0, bytes.length);
    }

    @Override
    public boolean write(byte[] toPrint) {
        return doWrite(toPrint);
    }

    /**
     * 写入字节，从指定位置截取指定的长度进行写入
     * @param toPrint  字节数组
     * @param off      偏移量
     * @param len      截取长度
     * @return true:写入成功，false：写入失败
     */
    @Override
    public boolean write(byte[] toPrint, int off, int len) {
        return doWrite(toPrint, off, len);
    }
}
