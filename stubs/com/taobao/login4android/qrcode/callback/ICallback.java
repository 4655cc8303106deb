// Stand-in for the Havana login SDK's QR login callback: the outcome of a QR code login.
package com.taobao.login4android.qrcode.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
