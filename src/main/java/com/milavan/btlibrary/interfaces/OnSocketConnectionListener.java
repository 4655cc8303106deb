/*
 * Two callbacks for a connection attempt: onSuccess with no data, or onFail with an integer code.
 */
package com.milavan.btlibrary.interfaces;

/**
 * 连接监听
 */

public interface OnSocketConnectionListener {

    void onSuccess();

    void onFail(int code);
}
