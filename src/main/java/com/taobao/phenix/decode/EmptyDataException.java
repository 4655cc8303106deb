/*
 * Checked exception with a fixed message for encoded data that is null.
 */
package com.taobao.phenix.decode;

public class EmptyDataException extends Exception {

    public EmptyDataException() {
        super("encoded data is null");
    }

}
