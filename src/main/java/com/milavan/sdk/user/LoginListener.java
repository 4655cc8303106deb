/*
 * Callback that receives either success or a LoginError saying why login failed.
 */
package com.milavan.sdk.user;

public interface LoginListener {

    void onSuccess();

    void onFailure(LoginError cause);
}
