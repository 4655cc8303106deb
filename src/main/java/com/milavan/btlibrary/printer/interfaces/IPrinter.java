/*
 * AbsPrinter implements all five methods by forwarding them to its LocalPrinter on the Bluetooth
 * socket.
 */
package com.milavan.btlibrary.printer.interfaces;

/**
 * 打印机读写：写入指令，读取打印机应答
 */
public interface IPrinter {

    boolean write(String toPrint);

    boolean write(String toPrint, String charset);

    boolean write(byte[] toPrint);

    boolean write(byte[] toPrint, int off, int len);

    /**
     * @param timeoutSeconds 等待应答的秒数
     * @return 应答数据，超时为 null
     */
    byte[] read(int timeoutSeconds);
}
