/*
 * A variant of HprtOldPrinter that sends the same print command but checks the result with a
 * different status query and decodes the status byte with its own bit table. print is overridden
 * because the parent's callbackProcess is private, and the parent's print would otherwise call
 * that one.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;

import com.milavan.btlibrary.util.CollectionUtils;

class Hprt360Printer extends HprtOldPrinter{

    public Hprt360Printer(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * 打印结果回调处理
     */
    private void callbackProcess() {
        try {
            if (mPrintListener != null) {
                // Queries with 0x1b 0x68 and asks for up to 30 bytes. Unlike the parent, an empty
                // reply produces no callback at all.
                byte[] status = new byte[]{0x1b, 0x68};
                write(status);
                byte[] response = read(30);
                if (!CollectionUtils.isEmpty(response)) {
                    String flag = new String(response);
                    // A reply containing "OK" counts as success. Only a reply exactly equal to
                    // "ERROR" triggers a second query for a single status byte, and any other
                    // reply is also success.
                    if (flag.contains("OK")) {
                        mPrintListener.onPrintSuccess();
                    } else if (flag.equals("ERROR")) {
                        write(status);
                        byte[] statusByte = read(1);
                        if (statusByte.length > 0) {
                            int status2 = statusByte[0];

                            // Later lines override earlier ones, so the last matching mask wins.
                            // Mask 6 needs both bits 2 and 4 set, so status 2 stays 2; status 9
                            // gives 4.
                            int result = (status2 & 1) != 0 ? 16 : 0;
                            result = (status2 & 2) != 0 ? 2 : result;
                            result = (status2 & 4) != 0 ? 1 : result;
                            result = (status2 & 6) == 6 ? 1 : result;
                            result = (status2 & 8) != 0 ? 4 : result;
                            // A status with none of the bits 1, 2, 4 or 8 set maps to 0 and is
                            // reported as success; any other status goes to onPrintFail with the
                            // mapped code.
                            if (result == 0) {
                                mPrintListener.onPrintSuccess();
                            } else {
                                mPrintListener.onPrintFail(result);
                            }
                        } else {
                            mPrintListener.onPrintSuccess();
                        }
                    } else {
                        mPrintListener.onPrintSuccess();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void print() {
        String cmd = "PRINT\r\n";
        // Orientation 1, stored by setPage, selects POPRINT; every other value uses PRINT. The
        // result check runs right after the command is written.
        if (mOrientation != 0 && mOrientation == 1) {
            cmd = "POPRINT\r\n";
        }
        write(cmd);
        callbackProcess();
    }
}
